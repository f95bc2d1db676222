/*
 * Runnable posted by OrderDetailScrollListener after it resets focus. It re-syncs the shared
 * FocusView indicator and then shows it again.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.view.FocusView;

class OrderDetailScrollFocusTask implements Runnable {
    final OrderDetailScrollListener listener;

    OrderDetailScrollFocusTask(OrderDetailScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FocusView.refreshCurrent();
        FocusView.setVisible(View.VISIBLE);
    }
}
