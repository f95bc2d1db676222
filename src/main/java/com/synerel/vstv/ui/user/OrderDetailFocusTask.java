/*
 * Runnable that first re-syncs the shared FocusView indicator to the current focus and then makes
 * it visible, so it appears in the right place.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.view.FocusView;

class OrderDetailFocusTask implements Runnable {
    final UserOrderDetailActivity activity;

    OrderDetailFocusTask(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FocusView.refreshCurrent();
        FocusView.setVisible(View.VISIBLE);
    }
}
