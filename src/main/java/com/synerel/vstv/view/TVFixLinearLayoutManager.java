/*
 * A layout manager that sizes a wrap_content list from its items: it measures every adapter
 * position, sums the sizes along the orientation and takes the other dimension from the first
 * item. If a total reaches the available size in either direction, the parent class measures
 * instead; otherwise an EXACTLY spec overrides the computed size. childSize is scratch space that
 * measureChild fills for each item.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可以自适应wrap_content的linearLayoutManager，这个实现是以第一个元素的宽高为参考
 */
public class TVFixLinearLayoutManager extends TVLinearLayoutManager {

    /**
     * 用于计算itemView的宽高
     */
    private int[] childSize = new int[2];

    public TVFixLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // 所有子view的宽高计算，另一方向以第一个视图为参考
        // 缺点是每一个子view都要测量，对性能有一点点影响
        int itemCount = getItemCount();
        // Each position is fetched from the recycler, measured and recycled, so the cost grows
        // with item count. Horizontal example: items of 100x50, 120x60 and 80x40 give width 300
        // and height 50.
        for (int i = 0; i < itemCount; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // With a width limit of 250, the summed 300 hands off to super; a spec size of 0, as
        // UNSPECIFIED often carries, always takes this path.
        if (height >= heightSize || width >= widthSize) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        // EXACTLY replaces the computed width; AT_MOST and UNSPECIFIED keep the sum, which is
        // already below the limit here.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * view的宽高度计算
     */
    private void measureChild(RecyclerView.Recycler recycler, int index, int widthUsed, int heightUsed,
                                         int[] childSize) {
        View child = null;
        try {
            // A position the recycler can't supply is skipped, and childSize keeps the previous
            // item's values.
            child = recycler.getViewForPosition(index);
        } catch (IndexOutOfBoundsException e) {
        }
        if (child != null) {
            super.measureChildWithMargins(child, 0, 0);

            if (child != null) {
                final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int hPadding = getPaddingLeft() + getPaddingRight()
                        + getDecoratedLeft(child) + getDecoratedRight(child);
                final int vPadding = getPaddingTop() + getPaddingBottom()
                        + getPaddingBottom() + getDecoratedBottom(child);

                // getChildMeasureSpec combines the passed spec, the padding sum and the item's
                // layout size into the spec used to measure it.
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthUsed, hPadding, lp.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightUsed, vPadding,
                        lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                // The sizes include decorations and margins, so item spacing counts toward the
                // totals.
                childSize[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
                childSize[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

                // The measured view goes back to the recycler so it can be reused when layout
                // runs.
                recycler.recycleView(child);
            }
        }
    }
}
