package com.synerel.vstv.ui.main.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

class NavPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NavRecyclerViewAdapter adapter;

    NavPreDrawListener(NavRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Retries on every pre-draw until the view at selectedPosition2 exists and takes focus, and
     * only then unregisters itself; also when the list has no row at that position. It always
     * returns true, so drawing goes on.
     */
    @Override
    public boolean onPreDraw() {
        View view = adapter.recyclerView.getLayoutManager().findViewByPosition(adapter.selectedPosition2);
        if (view != null) {
            adapter.recyclerView.smoothScrollToPosition(adapter.selectedPosition2);
            view.setFocusable(true);
            boolean ret = view.requestFocus(0);
            if (ret) {
                adapter.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
            }
        } else if (adapter.selectedPosition2 >= adapter.getItemCount()) {
            adapter.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        return true;
    }
}
