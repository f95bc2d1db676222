/*
 * Runs after the back-to-top scroll and gives focus to the list's first row, reaching the
 * RecyclerView through the listener's adapter; if row 0 has no laid-out view holder yet, nothing
 * is focused.
 */
package com.synerel.vstv.ui.product.adapter;

import android.support.v7.widget.RecyclerView;

class FocusRequestTask implements Runnable {
    final BackTopClickListener listener;

    FocusRequestTask(BackTopClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder vh = listener.adapter.recyclerView.findViewHolderForLayoutPosition(0);
        if (vh != null) {
            vh.itemView.requestFocus();
        }
    }
}
