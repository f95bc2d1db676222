/*
 * Moves focus to the first child of the list view, and does nothing while the list has no children
 * yet.
 */
package com.synerel.vstv.ui.product;

class ProductListFocusTask implements Runnable {
    final ProductListActivity activity;

    ProductListFocusTask(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.listView.getChildCount() > 0) {
            activity.listView.getChildAt(0).requestFocus();
        }
    }
}
