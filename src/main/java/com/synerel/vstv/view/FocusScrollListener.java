/*
 * Calls FocusView.refreshCurrent on every scroll step and on every scroll-state change of the
 * list. The VerticalRecyclerView it holds is not used by either callback.
 */
package com.synerel.vstv.view;

import android.support.v7.widget.RecyclerView;

class FocusScrollListener extends RecyclerView.OnScrollListener {
    final VerticalRecyclerView recyclerView;

    FocusScrollListener(VerticalRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        FocusView.refreshCurrent();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i1) {
        FocusView.refreshCurrent();
    }
}
