/*
 * On each scroll-down notification, records in the shared ViewState where the row's list stands:
 * the first visible position rounded down to a multiple of spanCount, and the first child's x
 * offset. If the recycler reference yields null, both values reset to 0. If the list has no
 * children, the state is left unchanged.
 */
package com.synerel.vstv.ui.main.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.synerel.vstv.view.HorizontalNumberMoveRecyclerView;

class HomeLayoutChangeListener implements HorizontalNumberMoveRecyclerView.ScrollDownListener {
    final HomeRecycleViewAdapter adapter;
    final int columnCount;
    final int spanCount;
    final HomeRecycleViewAdapter.ViewState state;

    HomeLayoutChangeListener(HomeRecycleViewAdapter homeRecycleViewAdapter, HomeRecycleViewAdapter.ViewState viewstate, int i, int j) {
        adapter = homeRecycleViewAdapter;
        state = viewstate;
        spanCount = i;
        columnCount = j;
    }

    public void onScrollDown() {
        if (state.recycler.get() != null) {
            LinearLayoutManager lineLayoutManager = (LinearLayoutManager) state.recycler.get().getLayoutManager();
            if (lineLayoutManager.getChildCount() > 0) {
                View view = lineLayoutManager.getChildAt(0);
                int i = lineLayoutManager.findFirstVisibleItemPosition();
                // Integer division rounds down to the span: with spanCount 3 and first visible
                // position 7, scrollPosition becomes 3 * (7 / 3) = 6.
                state.scrollPosition = spanCount * (i / spanCount);
                HomeRecycleViewAdapter.ViewState viewState = state;
                int j;
                if (view == null) {
                    j = 0;
                } else {
                    j = (int) view.getX();
                }
                viewState.scrollState = j;
            }
        } else {
            state.scrollPosition = 0;
            state.scrollState = 0;
        }
    }
}
