/*
 * Checks horizontal focus moves from a nav row at a fixed position: returning null cancels the
 * move, and any other direction passes next through unchanged.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;

class NavFocusFinder implements FocusFindListener {
    final int position;
    final NavRecyclerViewAdapter adapter;

    NavFocusFinder(NavRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public View find(View focused, View next, int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                // The first item never moves left; other items may move left only onto views
                // tagged navItem.
                if (position == 0) {
                    next = null;
                } else if (next.getTag() == null || !next.getTag().equals("navItem")) {
                    next = null;
                }
                break;
            case View.FOCUS_RIGHT:
                // The last item may move right to any view; other positions may move right only
                // onto navItem views.
                if ((position != adapter.getItemCount() - 1) && (next.getTag() == null || !next.getTag().equals("navItem"))) {
                    next = null;
                }
                break;
        }
        return next;
    }
}
