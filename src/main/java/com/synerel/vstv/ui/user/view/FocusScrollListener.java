/*
 * Scroll listener that FocusRecyclerView attaches once; both callbacks only call the base class,
 * so scroll events cause no extra work.
 */
package com.synerel.vstv.ui.user.view;

import android.support.v7.widget.RecyclerView;

class FocusScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Kept so the listener can reach its list, though neither callback reads it.
     */
    final FocusRecyclerView focusRecyclerView;
    FocusScrollListener(FocusRecyclerView focusRecyclerView){
        this.focusRecyclerView=focusRecyclerView;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
