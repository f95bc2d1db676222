package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.synerel.vstv.utils.RecyclerViewCallback;
import com.synerel.vstv.utils.callback.RangeListener;

/**
 * RecyclerView driven by the TV remote. The D-pad moves focus from item to item, the adapters tell
 * it the scale of the focused item, it draws a TVListFocusBorder around that item, and it reports
 * every change of the focused item with its line to a RangeListener.
 */
public class TVRecyclerView extends RecyclerView implements RecyclerViewCallback {

    /**
     * Duration of animateItemScale, and of the border's own scale animation.
     */
    static final int SCALE_DURATION = 200;

    TVListFocusBorder focusBorder;
    private RangeListener lineChangeListener;
    /**
     * Adapter position to give focus to when the list itself is asked for focus.
     */
    int selectedPosition = NO_POSITION;
    /**
     * The focused adapter position and its line, as last reported.
     */
    int focusedPosition = NO_POSITION;
    int focusedLine = NO_POSITION;

    public TVRecyclerView(Context context) {
        super(context);
    }

    public TVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Draws the border around the focused item from now on. A border set before is removed, so a
     * list bound again with a new border never draws two.
     */
    public void setFocusBorder(TVListFocusBorder border) {
        if (focusBorder == border) {
            return;
        }
        if (focusBorder != null) {
            removeItemDecoration(focusBorder);
        }
        focusBorder = border;
        if (border != null) {
            addItemDecoration(border);
        }
    }

    /**
     * The listener gets (focused position, last line, focused line) each time focus moves to
     * another item. Lines count from 0.
     */
    public void setLineChangeInterface(RangeListener listener) {
        lineChangeListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * D-pad keys move focus to the next item in that direction. Returns false, leaving the key to
     * the caller, when nothing in this list has focus or focus would leave the list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        View item = getFocusedChild();
        View focused = findFocus();
        if (item == null || focused == null) {
            return false;
        }
        // Searched from the focused view, as Android's own D-pad navigation does: a list nested in
        // an item (a home row) and the items' own focus finders answer first.
        View next = focused.focusSearch(direction);
        if (next != null && next != focused && findItemView(next, this) != null) {
            // An item laid out past the edge only for the search would be dropped, focus and all,
            // by a layout pass before the smooth scroll reaches it: bring one pixel of it inside
            // the list that holds it.
            View nextItem = next;
            while (!(nextItem.getParent() instanceof RecyclerView)) {
                nextItem = (View) nextItem.getParent();
            }
            RecyclerView owner = (RecyclerView) nextItem.getParent();
            int below = nextItem.getTop() - (owner.getHeight() - owner.getPaddingBottom()) + 1;
            int above = nextItem.getBottom() - owner.getPaddingTop() - 1;
            int right = nextItem.getLeft() - (owner.getWidth() - owner.getPaddingRight()) + 1;
            int left = nextItem.getRight() - owner.getPaddingLeft() - 1;
            owner.scrollBy(right > 0 ? right : Math.min(left, 0), below > 0 ? below : Math.min(above, 0));
            return next.requestFocus(direction);
        }
        // At either end of the list a circular border sends focus round to the other end.
        if (focusBorder != null && focusBorder.circular && getAdapter() != null) {
            int position = getChildAdapterPosition(item);
            int last = getAdapter().getItemCount() - 1;
            boolean forward = direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN;
            if (forward && position == last && last > 0) {
                return focusPosition(0);
            } else if (!forward && position == 0 && last > 0) {
                return focusPosition(last);
            }
        }
        return false;
    }

    /**
     * Focuses the item at position, scrolling it into the list first when it is not laid out.
     */
    boolean focusPosition(final int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            return view.requestFocus();
        }
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                LayoutManager manager = getLayoutManager();
                View target = manager == null ? null : manager.findViewByPosition(position);
                if (target != null) {
                    target.requestFocus();
                }
            }
        });
        return true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION && position != focusedPosition) {
            final int oldLine = focusedLine;
            final int line = getLine(position);
            focusedPosition = position;
            focusedLine = line;
            if (isComputingLayout()) {
                // Listeners may change the adapter, which a layout pass forbids.
                final int newPosition = position;
                post(new Runnable() {
                    @Override
                    public void run() {
                        onFocusedItemChanged(newPosition, line, oldLine);
                    }
                });
            } else {
                onFocusedItemChanged(position, line, oldLine);
            }
        }
        // The border moves with focus.
        invalidate();
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        invalidate();
    }

    /**
     * Called when focus has moved to the item at position.
     */
    void onFocusedItemChanged(int position, int line, int oldLine) {
        if (lineChangeListener != null) {
            int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
            lineChangeListener.onValuesChanged(position, count > 0 ? getLine(count - 1) : 0, line);
        }
    }

    /**
     * The line of an adapter position: its row in a grid (its column in a horizontal grid), the
     * position itself in a linear list.
     */
    int getLine(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount());
        }
        return position;
    }

    /**
     * When the list itself gets focus, the selected item takes it.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        LayoutManager layoutManager = getLayoutManager();
        if (selectedPosition != NO_POSITION && layoutManager != null) {
            View view = layoutManager.findViewByPosition(selectedPosition);
            if (view != null && view.requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * The item at position got focus: scale view to scale and put the border round it.
     */
    public void onItemFocusGained(View view, int position, float scale) {
        selectedPosition = position;
        setItemScale(view, position, scale);
    }

    /**
     * The item at position lost focus: view goes back to scale. The border leaves it when focus
     * moves on.
     */
    public void onItemFocusLost(View view, int position, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
        invalidate();
    }

    public void onItemFocusIn(View view, int position, float scale) { onItemFocusGained(view, position, scale); }

    public void onItemFocusOut(View view, int position, float scale) { onItemFocusLost(view, position, scale); }

    public void onItemFocus(View view, int position, float scale) { onItemFocusGained(view, position, scale); }

    public void onItemBlur(View view, int position, float scale) { onItemFocusLost(view, position, scale); }

    @Override
    public void onItemFocused(View view, int position, float scale) { onItemFocusGained(view, position, scale); }

    @Override
    public void onItemUnfocused(View view, int position, float scale) { onItemFocusLost(view, position, scale); }

    /**
     * Scales view at once; the border takes the same scale.
     */
    public void setItemScale(View view, int position, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
        if (focusBorder != null) {
            focusBorder.moveTo(findContainingViewHolder(view), scale);
        }
        invalidate();
    }

    /**
     * Scales view to scale over SCALE_DURATION; the border follows.
     */
    public void animateItemScale(View view, int position, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(SCALE_DURATION).start();
        if (focusBorder != null) {
            focusBorder.moveTo(findContainingViewHolder(view), scale);
        }
        invalidate();
    }

    /**
     * The direct child of recyclerView that holds child (child itself if it is one), or null when
     * child is not inside recyclerView.
     */
    public static View findItemView(View child, RecyclerView recyclerView) {
        View view = child;
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null && parent != recyclerView) {
            if (!(parent instanceof View)) {
                return null;
            }
            view = (View) parent;
            parent = view.getParent();
        }
        return parent == null ? null : view;
    }
}
