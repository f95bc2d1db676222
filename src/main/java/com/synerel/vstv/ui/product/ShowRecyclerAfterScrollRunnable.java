/*
 * Posted by ScrollAndFocusRunnable after its scroll and focus step; it makes the product list
 * visible.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class ShowRecyclerAfterScrollRunnable implements Runnable {

    final ScrollAndFocusRunnable parent;

    ShowRecyclerAfterScrollRunnable(ScrollAndFocusRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.productListView.setVisibility(View.VISIBLE);
    }

}
