package com.synerel.vstv.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * Vertical grid for the remote: up and down move focus line by line, keep the focused line at the
 * top offset given to setupGrid, and report each change of line to a LineMoveListener.
 */
public class VerticalRecyclerView extends TVRecyclerView {

    /**
     * Told when the focused line changes; lines count from 0. An implementer overrides the one it
     * needs: onLineChanged gets the last line, onLineMove the direction (1 down, -1 up).
     */
    public interface LineMoveListener {
        default void onLineChanged(int curLine, int maxLine) {
        }

        default void onLineMove(int line, int direction) {
        }
    }

    private LineMoveListener lineMoveListener;
    private final FocusDataObserver dataObserver = new FocusDataObserver(this);
    /**
     * Number of items the lines are counted over; the adapter's count while it is 0.
     */
    private int itemCount = 0;
    /**
     * Distance from the list's top at which a focused line is kept; -1 for none.
     */
    private int topOffset = -1;

    public VerticalRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new FocusScrollListener(this));
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new FocusScrollListener(this));
    }

    /**
     * Lays the list out as a grid of spanCount columns (keeping a GridLayoutManager set before,
     * with its span lookup), over itemCount items, the focused line kept topOffset pixels from the
     * top (-1: wherever the layout manager scrolls it).
     */
    public void setupGrid(int spanCount, int itemCount, int topOffset) {
        this.itemCount = itemCount;
        this.topOffset = topOffset;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        } else {
            setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
    }

    public void initLayout(int spanCount, int itemCount, int topOffset) { setupGrid(spanCount, itemCount, topOffset); }

    public void setSpanConfig(int spanCount, int itemCount, int topOffset) { setupGrid(spanCount, itemCount, topOffset); }

    public void configureLayout(int spanCount, int itemCount, int topOffset) { setupGrid(spanCount, itemCount, topOffset); }

    public void setGridConfig(int spanCount, int itemCount, int topOffset) { setupGrid(spanCount, itemCount, topOffset); }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLineMoveListener(LineMoveListener listener) {
        lineMoveListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Up and down move focus to the item in the same column of the line above or below. Other
     * D-pad keys move as in TVRecyclerView. Returns false when no item here has focus or there is
     * no line to go to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int step;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            step = 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            step = -1;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        View item = getFocusedChild();
        if (item == null || getAdapter() == null || getLayoutManager() == null) {
            return false;
        }
        int position = getChildAdapterPosition(item);
        if (position == NO_POSITION) {
            return false;
        }
        int count = getAdapter().getItemCount();
        int target = findPositionInLine(position, getLine(position) + step, count);
        if (target == NO_POSITION && focusBorder != null && focusBorder.circular && count > 1) {
            target = step > 0 ? 0 : count - 1;
        }
        if (target == NO_POSITION || target == position) {
            return false;
        }
        return moveToPosition(target);
    }

    /**
     * The position in line whose column is nearest to that of position, or NO_POSITION when line
     * holds no item.
     */
    int findPositionInLine(int position, int line, int count) {
        if (line < 0 || count <= 0 || line > getLine(count - 1)) {
            return NO_POSITION;
        }
        int column = getColumn(position);
        int target;
        if (line > getLine(position)) {
            target = position + 1;
            while (target < count - 1 && getLine(target) < line) {
                target++;
            }
            while (target + 1 < count && getLine(target + 1) == line && getColumn(target + 1) <= column) {
                target++;
            }
        } else {
            target = position - 1;
            while (target > 0 && getLine(target) > line) {
                target--;
            }
            while (target - 1 >= 0 && getLine(target - 1) == line && getColumn(target) > column) {
                target--;
            }
        }
        return target;
    }

    private int getColumn(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            return grid.getSpanSizeLookup().getSpanIndex(position, grid.getSpanCount());
        }
        return 0;
    }

    /**
     * Focuses the item at target and brings its line to the top offset.
     */
    boolean moveToPosition(int target) {
        View view = getLayoutManager().findViewByPosition(target);
        if (view == null) {
            if (topOffset >= 0 && getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(target, topOffset);
            }
            return focusPosition(target);
        }
        if (!view.requestFocus()) {
            return false;
        }
        if (topOffset >= 0) {
            smoothScrollBy(0, view.getTop() - topOffset);
        }
        return true;
    }

    /**
     * Scrolls at once so that the focused item's line is at the top offset.
     */
    public void scrollToFocus() {
        View item = getFocusedChild();
        if (item != null && topOffset >= 0) {
            scrollBy(0, item.getTop() - topOffset);
        }
    }

    /**
     * Forgets the focused and selected item and stops scrolling, before new data comes.
     */
    public void resetScroll() {
        stopScroll();
        selectedPosition = NO_POSITION;
        focusedPosition = NO_POSITION;
        focusedLine = NO_POSITION;
    }

    /**
     * New data of itemCount items is set: go back to the first line once it is laid out.
     */
    public void scrollTo(int itemCount) {
        this.itemCount = itemCount;
        post(new ScrollToTopRunnable(this));
    }

    /**
     * The first item that can take focus, or null.
     */
    public View getFirstFocusableView() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.isFocusable()) {
                return child;
            }
        }
        return null;
    }

    /**
     * The laid out item view at adapter position, or null.
     */
    public View findViewByPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager == null ? null : layoutManager.findViewByPosition(position);
    }

    public View getItemViewAt(int position) { return findViewByPosition(position); }

    @Override
    void onFocusedItemChanged(int position, int line, int oldLine) {
        super.onFocusedItemChanged(position, line, oldLine);
        if (line != oldLine && lineMoveListener != null) {
            int count = itemCount > 0 ? itemCount : getAdapter().getItemCount();
            int maxLine = count > 0 ? getLine(count - 1) : 0;
            lineMoveListener.onLineChanged(line, maxLine);
            lineMoveListener.onLineMove(line, line > oldLine ? 1 : -1);
        }
    }
}
