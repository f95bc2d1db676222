/*
 * Calls FocusView.refreshCurrent after the default handling on every scroll state change and every
 * scroll offset of the horizontal recycler view.
 */
package com.synerel.vstv.view;

import android.support.v7.widget.RecyclerView;

class HorizontalScrollListener extends RecyclerView.OnScrollListener {
    final HorizontalRecyclerView recyclerView;

    HorizontalScrollListener(HorizontalRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        FocusView.refreshCurrent();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        FocusView.refreshCurrent();
    }
}
