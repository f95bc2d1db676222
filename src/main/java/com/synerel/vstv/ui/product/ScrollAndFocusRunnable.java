/*
 * Scrolls the product list down by three item image heights, jumps to position 14, focuses that
 * item if it is laid out, then posts a task that makes the list visible.
 */
package com.synerel.vstv.ui.product;

import android.support.v7.widget.RecyclerView;

import com.synerel.vstv.R;

class ScrollAndFocusRunnable implements Runnable {

    final NormalProductListActivity activity;

    ScrollAndFocusRunnable(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: an image height of 200 px gives a 600 px scroll.
        int scrollY = activity.getResources().getDimensionPixelSize(R.dimen.main_list_item_image_height) * 3;
        activity.productListView.scrollBy(0, scrollY);

        activity.productListView.scrollToPosition(14);
        RecyclerView.ViewHolder holder = activity.productListView.findViewHolderForLayoutPosition(14);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
        activity.productListView.postDelayed(new ShowRecyclerAfterScrollRunnable(this), 0);
    }
}
