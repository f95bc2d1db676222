/*
 * Calls FocusView.refreshCurrent on every scroll event of the number-move recycler view. When
 * scrolling comes to rest, it also notifies that view's scroll-down listener if one is set.
 */
package com.synerel.vstv.view;

import android.support.v7.widget.RecyclerView;

class NumberMoveScrollListener extends RecyclerView.OnScrollListener {
    final HorizontalNumberMoveRecyclerView recyclerView;

    NumberMoveScrollListener(HorizontalNumberMoveRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        FocusView.refreshCurrent();
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the listener fires when a scroll settles,
        // not while the view is dragging or flinging.
        if (state == 0 && this.recyclerView.scrollDownListener != null) {
            this.recyclerView.scrollDownListener.onScrollDown();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        FocusView.refreshCurrent();
    }
}
