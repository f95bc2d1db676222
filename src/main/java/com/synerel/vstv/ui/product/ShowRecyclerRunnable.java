/*
 * Posted by FocusFirstItemRunnable after its focus attempt; it makes the product list visible.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class ShowRecyclerRunnable implements Runnable {

    final FocusFirstItemRunnable parent;

    ShowRecyclerRunnable(FocusFirstItemRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.productListView.setVisibility(View.VISIBLE);
    }

}
