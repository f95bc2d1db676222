/*
 * Focuses the item at layout position 0 if it is laid out, then posts ShowRecyclerRunnable, which
 * makes the list visible whether or not focus was set.
 */
package com.synerel.vstv.ui.product;

import android.support.v7.widget.RecyclerView;

class FocusFirstItemRunnable implements Runnable {

    final NormalProductListActivity activity;

    FocusFirstItemRunnable(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder holder = activity.productListView.findViewHolderForLayoutPosition(0);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
        activity.productListView.postDelayed(new ShowRecyclerRunnable(this), 0);
    }
}
