/*
 * Grid layout manager that replaces the scroll RecyclerView performs when a child asks to be
 * shown, as happens when it gains focus. requestChildRectangleOnScreen maps the requesting view to
 * its item view and view holder and works out the smallest dx/dy that brings the whole item inside
 * the padded bounds. Away from the first and last positions, it then adds a share, set by
 * alignmentRatio, of the size and margins of the item the next focus step in that direction would
 * reach, so that item is already partly shown. setRecyclerView must be called before focus moves,
 * since the override looks holders up through that reference.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TVGridLayoutManager extends SmoothGridLayoutManager {

    /**
     * Used for holder lookups and focus searches; the constructors do not set it.
     */
    private RecyclerView recyclerView;
    /**
     * Share of the next item's size plus margins that is added to a scroll; 0 keeps only the
     * current item's own margin, and 1 adds the whole next item.
     */
    private float alignmentRatio = 0.5f ;

    public TVGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
    public TVGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAlignmentRatio(float alignmentRatio) {
        this.alignmentRatio = alignmentRatio;
    }

    public void setSpanLookup(SpanSizeLookup spanSizeLookup) { setSpanSizeLookup(spanSizeLookup); }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {

        RecyclerView.LayoutParams layoutParams = null;
        RecyclerView.ViewHolder focusViewHolder = null;
        View enterView = null;
        int position = -1;

        // A view laid out directly by RecyclerView is itself an item. Otherwise the requester is
        // nested inside one, and the view returned by TVRecyclerView.findItemView is taken as the
        // item, with its layout params cast to RecyclerView.LayoutParams.
        if(child.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
            position = layoutParams.getViewLayoutPosition();
            focusViewHolder = recyclerView.findViewHolderForLayoutPosition(position);
            enterView = null == focusViewHolder ? null : focusViewHolder.itemView;
        }else if(null != TVRecyclerView.findItemView(child, recyclerView)) {
            enterView = TVRecyclerView.findItemView(child, recyclerView);
            layoutParams = (RecyclerView.LayoutParams) (null == enterView ? null : enterView.getLayoutParams());
            position = layoutParams == null ? -1 : layoutParams.getViewLayoutPosition();
            focusViewHolder =  position == -1 ? null : recyclerView.findViewHolderForLayoutPosition(position);
            if(null != enterView) {
                // From here on the item view stands in for the nested requester, so bounds and
                // focus searches use the item.
                child = enterView;
            }
        }

        if(enterView != null && focusViewHolder != null) {
            // The requested rectangle is widened to the whole item, so the entire item is brought
            // on screen rather than only the part that asked.
            rect.set(0, 0, focusViewHolder.itemView.getWidth(), focusViewHolder.itemView.getHeight());
        }

        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getWidth() - getPaddingRight();
        int parentBottom = getHeight() - getPaddingBottom();

        // Edges are taken from the item view whenever a holder was found, because a nested child's
        // getLeft is relative to its own parent.
        int childLeft = child.getLeft() + rect.left - child.getScrollX();
        int childTop = child.getTop() + rect.top - child.getScrollY();
        int childRight = childLeft + rect.width();
        int childBottom = rect.height() + childTop;
        if(null != focusViewHolder) {
            childLeft = focusViewHolder.itemView.getLeft() + rect.left - focusViewHolder.itemView.getScrollX();
            childTop = focusViewHolder.itemView.getTop() + rect.top - focusViewHolder.itemView.getScrollY();
            childRight = childLeft + rect.width();
            childBottom = rect.height() + childTop;
        }
        // Each offScreen value is the overflow past one padded edge and is 0 when that edge is
        // inside.
        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);
        int dx;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dx = offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
        } else {
            // Left overflow wins; otherwise the item moves by its right overflow but never past
            // its left edge. For a parent 1000 wide with no padding and an item from 950 to 1150,
            // offScreenRight is 150 and dx is min(950, 150) = 150.
            dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
        }

        // Same rule vertically: an item taller than the parent has its top aligned instead of its
        // bottom.
        int dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);



        RecyclerView.LayoutParams nextLayoutParams = null;
        RecyclerView.ViewHolder nextFocusViewHolder = null;
        View nextFocusView = null;
        // Scroll further by a share of the next focus target's size and margins so that it becomes visible too.
        if(null != focusViewHolder && null != recyclerView && (dy != 0 || dx != 0)) {

            // The first and last positions skip the search, so they get only their own margin
            // added below.
            if (-1 !=position && !(position <= 0 || position >= getItemCount() - 1)) {

                if (dx > 0) {
                    nextFocusView = recyclerView.focusSearch(child, View.FOCUS_RIGHT);
                } else if (dx < 0) {
                    nextFocusView = recyclerView.focusSearch(child, View.FOCUS_LEFT);
                }

                // When both axes scroll, the vertical search result replaces the horizontal one.
                if (dy > 0) {
                    nextFocusView = recyclerView.focusSearch(child, View.FOCUS_DOWN);
                } else if (dy < 0) {
                    nextFocusView = recyclerView.focusSearch(child, View.FOCUS_UP);
                }

                if (null != nextFocusView) {
                    if (nextFocusView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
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
                    nextLayoutParams = (RecyclerView.LayoutParams) nextFocusViewHolder.itemView.getLayoutParams();

                }
                // If the search lands on the same item, only its margins are dropped; its size is
                // still added below.
                if(nextFocusViewHolder == focusViewHolder) {
                    nextLayoutParams = null;
                }

            }
            if (dx != 0) {
                if (dx > 0) {
                    // Continuing the example with alignmentRatio 0.5, a next item 200 wide with
                    // margins of 10 and 10, and a right margin of 10 on the current item, dx
                    // becomes 150 + (int)(220 * 0.5) + 10 = 270.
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
                    dy -=
                        (int) (((nextFocusViewHolder == null ? 0 : nextFocusViewHolder.itemView.getHeight())
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.bottomMargin)
                            + (nextLayoutParams == null ? 0 : nextLayoutParams.topMargin)
                        ) * alignmentRatio) +
                        (layoutParams == null ? 0 : layoutParams.topMargin);
                }
            }
        }


        // Returns true only when a scroll was issued; immediate selects a jump, and otherwise the
        // scroll is animated.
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
