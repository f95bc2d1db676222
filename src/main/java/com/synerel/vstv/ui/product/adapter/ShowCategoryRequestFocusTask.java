/*
 * Runnable that asks one category row to take focus. Only if the request succeeds does it record
 * that row as the adapter's firstFocusView.
 */
package com.synerel.vstv.ui.product.adapter;

import com.synerel.vstv.utils.RecycleViewHolder;

class ShowCategoryRequestFocusTask implements Runnable {
    final ShowCategoryAdapter adapter;
    final RecycleViewHolder holder;

    ShowCategoryRequestFocusTask(ShowCategoryAdapter adapter, RecycleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.itemView.requestFocus(0)) {
            adapter.firstFocusView = holder.itemView;
        }
    }
}
