/*
 * Moves focus to the first focusable view the given VerticalRecyclerView reports. When it reports
 * null, focus stays where it is.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.vstv.view.VerticalRecyclerView;

class FocusFirstViewRunnable implements Runnable {

    final NormalProductListActivity activity;
    final VerticalRecyclerView recyclerView;

    FocusFirstViewRunnable(NormalProductListActivity activity, VerticalRecyclerView view) {
        this.activity = activity;
        this.recyclerView = view;
    }

    @Override
    public void run() {
        View nextFocus = recyclerView.getFirstFocusableView();
        if (nextFocus != null) {
            nextFocus.requestFocus();
        }
    }

}
