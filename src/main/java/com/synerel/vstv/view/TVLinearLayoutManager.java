/*
 * Linear layout manager that overrides requestChildRectangleOnScreen, so a child asking to be
 * shown, such as one gaining focus, scrolls its whole item into view plus part of the next item.
 * The requester is mapped to its item view and holder, and the smallest dx/dy that fits the item
 * inside the padded bounds is computed. Unless the item is first or last, a focus search in the
 * scroll direction finds the next item. That item's size and margins, times alignmentRatio, are
 * added along with the current item's own margin. setRecyclerView or one of its aliases must be
 * called before focus moves, since holders are looked up through that reference.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TVLinearLayoutManager extends LinearLayoutManager {

    /**
     * Copied into alignmentRatio by both constructors, so new managers start at half of the next
     * item.
     */
    private static float defaultAlignmentRatio = 0.5f;
    private float alignmentRatio ;
    private RecyclerView recyclerView;
    private boolean pending = false;

    public TVLinearLayoutManager(Context context) {
        super(context);
        this.alignmentRatio = defaultAlignmentRatio;
    }


    public TVLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.alignmentRatio = defaultAlignmentRatio;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAlignmentRatio(float alignmentRatio) {
        this.alignmentRatio = alignmentRatio;
    }

    /**
     * attachRecyclerView, bindRecyclerView and setScrollRatio only forward to the setters above.
     */
    public void attachRecyclerView(RecyclerView recyclerView) { setRecyclerView(recyclerView); }

    public void bindRecyclerView(RecyclerView recyclerView) { setRecyclerView(recyclerView); }

    public void setScrollRatio(float alignmentRatio) { setAlignmentRatio(alignmentRatio); }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {

        RecyclerView.LayoutParams layoutParams = null;
        RecyclerView.ViewHolder focusViewHolder = null;
        View enterView = null;
        int position = -1;

        // For a direct item, a holder must exist at its layout position, since its itemView is
        // read without a check; nested requesters are resolved through TVRecyclerView.findItemView
        // instead.
        if(child.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
            position = layoutParams.getViewLayoutPosition();
            focusViewHolder = recyclerView.findViewHolderForLayoutPosition(position);
            enterView = focusViewHolder.itemView;
        }else if(null != TVRecyclerView.findItemView(child, recyclerView)) {
            enterView = TVRecyclerView.findItemView(child, recyclerView);
            layoutParams = (RecyclerView.LayoutParams) (null == enterView ? null : enterView.getLayoutParams());
            position = layoutParams == null ? -1 : layoutParams.getViewLayoutPosition();
            focusViewHolder =  position == -1 ? null : recyclerView.findViewHolderForLayoutPosition(position);
            if(null != enterView) {
                // Later bounds and focus searches use the item, not the nested requester.
                child = enterView;
            }
        }

        if(enterView != null && focusViewHolder != null) {
            // The whole item replaces the requested rectangle, so the item is fully shown.
            rect.set(0, 0, focusViewHolder.itemView.getWidth(), focusViewHolder.itemView.getHeight());
        }

        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getWidth() - getPaddingRight();
        int parentBottom = getHeight() - getPaddingBottom();

        int childLeft = child.getLeft() + rect.left - child.getScrollX();
        int childTop = child.getTop() + rect.top - child.getScrollY();
        int childRight = childLeft + rect.width();
        int childBottom = rect.height() + childTop;

        // A nested child's getLeft/getTop are relative to its own parent, so item coordinates are
        // used whenever a holder is known.
        if(null != focusViewHolder) {
            childLeft = focusViewHolder.itemView.getLeft() + rect.left - focusViewHolder.itemView.getScrollX();
            childTop = focusViewHolder.itemView.getTop() + rect.top - focusViewHolder.itemView.getScrollY();
            childRight = childLeft + rect.width();
            childBottom = rect.height() + childTop;
        }
        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);
        int dx;
        // In right-to-left layouts the right edge is matched first, mirroring the left-to-right
        // rule below.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
        } else {
            dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
        }

        // Take a vertical list in a parent 1080 high with 40 padding top and bottom. An item from
        // 20 to 220 gives offScreenTop -20, so dy is -20.
        int dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);


        RecyclerView.LayoutParams nextLayoutParams = null;
        RecyclerView.ViewHolder nextFocusViewHolder = null;
        View nextFocusView = null;
        // Scroll further by a share of the next focus target's size and margins so that it becomes visible too.
        if(null != focusViewHolder && null != recyclerView && (dy != 0 || dx != 0)) {

            // Only items strictly between the first and last positions look for a next item; the
            // ends still get their own margin added.
            if (-1 !=position && !(position <= 0 || position >= getItemCount() - 1)) {

                if (dx > 0) {
                    nextFocusView = recyclerView.focusSearch(child, View.FOCUS_RIGHT);
                } else if (dx < 0) {
                    nextFocusView = recyclerView.focusSearch(child, View.FOCUS_LEFT);
                }

                // With both axes scrolling, the vertical result overwrites the horizontal one.
                if (dy > 0) {
                    nextFocusView = recyclerView.focusSearch(child, View.FOCUS_DOWN);
                } else if (dy < 0) {
                    nextFocusView = recyclerView.focusSearch(child, View.FOCUS_UP);
                }

                if (null != nextFocusView) {
                    if (nextFocusView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        // Params are taken only when enterView is set, which holds whenever a
                        // holder was found by either path above.
                        nextLayoutParams = (RecyclerView.LayoutParams) (null == enterView ? null
                            : nextFocusView.getLayoutParams());
                    }else {
                        View enterViewTarget = TVRecyclerView.findItemView(nextFocusView, recyclerView);
                        nextLayoutParams = (RecyclerView.LayoutParams) (null == enterViewTarget ? null : enterViewTarget.getLayoutParams());
                    }
                }
                int nextPositon = nextLayoutParams == null ? -1 : nextLayoutParams.getViewLayoutPosition();
                nextFocusViewHolder = nextPositon == -1 ? null : recyclerView.findViewHolderForLayoutPosition(nextPositon);
                if (null != nextFocusViewHolder) {
                    // Replaced with the holder's item params, so margins always come from the item
                    // rather than from a nested view.
                    nextLayoutParams = (RecyclerView.LayoutParams) nextFocusViewHolder.itemView.getLayoutParams();
                }

                // Landing back on the same item drops its margins but keeps its size in the sum.
                if(nextFocusViewHolder == focusViewHolder) {
                    nextLayoutParams = null;
                }

            }

            if (dx != 0) {
                if (dx > 0) {

                    dx +=
                        (int) (((nextFocusViewHolder == null ? 0 : nextFocusViewHolder.itemView.getWidth())
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.rightMargin)
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.leftMargin)
                        ) * alignmentRatio) +
                        (layoutParams == null ? 0 : layoutParams.rightMargin);
                } else {
                    dx -=
                        (int) (((nextFocusViewHolder == null ? 0 : nextFocusViewHolder.itemView.getWidth())
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.rightMargin)
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.leftMargin)
                        ) * alignmentRatio) +
                        (layoutParams == null ? 0 : layoutParams.leftMargin);
                }
            }

            if (dy != 0) {
                if (dy > 0) {
                    dy +=
                        (int) (((nextFocusViewHolder == null ? 0 : nextFocusViewHolder.itemView.getHeight())
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.bottomMargin)
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.topMargin)
                        ) * alignmentRatio) +
                        (layoutParams == null ? 0 : layoutParams.bottomMargin);
                } else {
                    // Continuing the example with alignmentRatio 0.5, a previous item 200 high
                    // with top and bottom margins of 8, and a top margin of 8 on the current item,
                    // dy becomes -20 - (int)(216 * 0.5) - 8 = -136.
                    dy -=
                        (int) (((nextFocusViewHolder == null ? 0 : nextFocusViewHolder.itemView.getHeight())
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.bottomMargin)
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.topMargin)
                        ) * alignmentRatio) +
                        (layoutParams == null ? 0 : layoutParams.topMargin);
                }
            }
        }


        // Returns whether a scroll was issued; immediate picks scrollBy, and otherwise the scroll
        // is animated.
        boolean scrolled = dx != 0 || dy != 0;
        if (scrolled) {
            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
        }
        return scrolled;
    }
}
