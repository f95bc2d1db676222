/*
 * Horizontal list for D-pad navigation that shifts its own scroll when left or right is pressed
 * near an edge of the attached children. The constructor installs a horizontal
 * LinearLayoutManager. setLayoutManager caches the manager and attaches a scroll listener once.
 * onKeyDown sends left and right presses through scrollFocusedItem, which finds the focused child,
 * reads its adapter position from the view tag and scrolls by scrollStep. The key is consumed only
 * at the first or last item; otherwise default RecyclerView handling still moves focus.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class HorizontalRecyclerView extends RecyclerView {

    /**
     * When false, a right press on the last item still scrolls, but the key is passed on to the
     * default handling.
     */
    boolean moveLimit = true;
    /**
     * The initial value also acts as a marker, which the first right scroll replaces with a
     * measured item pitch. A left press before that scrolls by this large value, and the layout
     * manager stops it at the content start.
     */
    int scrollStep = 10000;
    boolean listenerAdded = false;

    private LinearLayoutManager layoutManager;
    private Context context;


    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayoutManager lm = new LinearLayoutManager(this.context);
        lm.setOrientation(0);//水平方向
        setLayoutManager(lm);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // Any manager passed in must be a LinearLayoutManager, or this cast throws.
        layoutManager = (LinearLayoutManager) layout;

        // Runs from the constructor and may run again later, so the flag keeps the listener count
        // at one.
        if (!listenerAdded) {
            addOnScrollListener(new HorizontalScrollListener(this));
            listenerAdded = true;
        }
    }

    public void setMoveLimit(boolean move) {
        moveLimit = move;
    }

    public LinearLayoutManager getManager() {
        return layoutManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                handled = scrollFocusedItem(true);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                handled = scrollFocusedItem(false) && moveLimit;
                break;
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public boolean scrollFocusedItem(boolean isLeft) {
        boolean needConsume = false;
        int position = -1;
        int childCount = getChildCount();
        View focusedItem = null;
        int focusedIndex = 0;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                focusedItem = getChildAt(i);
                if (focusedItem.isFocused()) {
                    focusedIndex = i;
                    try {
                        // Items must carry their adapter position as the view tag. A missing or
                        // non-numeric tag is caught, and position stays -1, so nothing scrolls and
                        // the key is not consumed.
                        position = Integer.parseInt(focusedItem.getTag().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        if (position != -1) {
            if (isLeft) {//向左滚动
                if (position == 0) {//当前选中的是第一项，直接滚动
                    scrollBy(-scrollStep, 0);
                    needConsume = true;
                } else {
                    // Scrolls only when focus is in the left half of the attached children; with 6
                    // children that means indexes 0 to 3. Position 1 scrolls a double step.
                    if (focusedIndex <= childCount / 2) {
                        if (position == 1) {
                            scrollBy(-scrollStep * 2, 0);
                        } else {
                            scrollBy(-scrollStep, 0);
                        }
                    }
                }
            } else {//向右滚动
                int itemCount = getAdapter().getItemCount();
                if (position == itemCount - 1) {//当前选中的是最后一项，直接滚动
                    scrollBy(scrollStep, 0);
                    needConsume = true;
                } else {
                    if (focusedIndex >= childCount / 2) {
                        if (focusedIndex + 1 < childCount) {
                            View nextChild = getChildAt(focusedIndex + 1);
                            // Pitch is the gap to the next child plus that child's width. Focused
                            // at x 100 with width 200 and next at x 320 with width 200 gives 20 +
                            // 200 = 220. The value replaces the marker and after that only grows.
                            if (((int) (nextChild.getX() - focusedItem.getX() - focusedItem.getMeasuredWidth()) + nextChild.getMeasuredWidth()) > scrollStep || scrollStep == 10000) {//右侧或当前scrollStep 太小
                                scrollStep = (int) (nextChild.getX() - focusedItem.getX() - focusedItem.getMeasuredWidth()) + nextChild.getMeasuredWidth();
                            }
                        }
                        // The second-to-last item gets a double step, like position 1 on the left.
                        if (position == itemCount - 2) {
                            scrollBy(scrollStep * 2, 0);
                        } else {
                            scrollBy(scrollStep, 0);
                        }
                    }
                }
            }
        }
        return needConsume;
    }

    /**
     * Linear search over the attached children. Returns null when none is focused or there are no
     * children.
     */
    public View getFocusChild() {
        int childCount = getChildCount();
        View child;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                child = getChildAt(i);
                if (child.isFocused()) {
                    return child;
                }
            }
        }
        return null;
    }

}
