/*
 * Runs after the back-to-top delay and requests focus on the vertical list's row at layout
 * position 0; if that row has no view holder yet, it does nothing.
 */
package com.synerel.vstv.ui.main.adapter;

import android.support.v7.widget.RecyclerView;

class FocusFirstItemRunnable implements Runnable {
    final BrandBackTopClickListener listener;

    FocusFirstItemRunnable(BrandBackTopClickListener brandbacktopclicklistener) {
        listener = brandbacktopclicklistener;
    }

    public void run() {
        RecyclerView.ViewHolder viewHolder = listener.adapter.verticalRecyclerView.findViewHolderForLayoutPosition(0);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        }
    }
}
