package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Linear layout manager that scrolls the list so that the focused item, margins included, always
 * starts at a fixed offset from the list's start edge; the items move under a focus that stays put.
 */
public class TVMoveLayoutManager extends LinearLayoutManager {

    private RecyclerView recyclerView;
    private int offset = 0;

    public TVMoveLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Needed before any focus change: the focused item is looked up in it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Distance in pixels from the list's left (top, when vertical) edge to the focused item.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        View item = TVRecyclerView.findItemView(child, recyclerView);
        if (item == null) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
        int dx = 0;
        int dy = 0;
        if (getOrientation() == HORIZONTAL) {
            dx = getDecoratedLeft(item) - params.leftMargin - offset;
        } else {
            dy = getDecoratedTop(item) - params.topMargin - offset;
        }
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }
}
