/*
 * Calls FocusView.refreshCurrent on every scroll state change and every scroll offset of the
 * showcase recycler view, without calling the superclass handlers.
 */
package com.synerel.vstv.view;

import android.support.v7.widget.RecyclerView;

class ShowcaseScrollListener extends RecyclerView.OnScrollListener {
    final ShowcaseRecyclerView recyclerView;

    ShowcaseScrollListener(ShowcaseRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        FocusView.refreshCurrent();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        FocusView.refreshCurrent();
    }
}
