/*
 * Measures the RecyclerView by measuring every adapter item in turn, so a wrap_content list can
 * take the size of its content. Item sizes, margins included, are summed along the orientation,
 * and the cross-axis size comes from the first item only; an EXACTLY spec overrides either result.
 */
package com.synerel.vstv.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = CustomLinearLayoutManager.class
            .getSimpleName();

    /**
     * Reused buffer that measureChild fills with width and height. If a measurement fails, the
     * previous item's values stay and are added again.
     */
    private int[] mMeasuredDimension = new int[2];

    public CustomLinearLayoutManager(Context context, int orientation,
                                     boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        for (int i = 0; i < getItemCount(); i++) {
            // Each item gets an UNSPECIFIED parent spec, so it is not limited by the list's size.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);

            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[0];

                // For example, horizontal items of 100×80 and 120×90 give width 220 and height 80.
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }

        // EXACTLY replaces the content size and falls through to empty cases; AT_MOST and
        // UNSPECIFIED keep the content size, even when it exceeds an AT_MOST limit.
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

        // With no items, the result is 0×0 unless a dimension is EXACTLY.
        setMeasuredDimension(width, height);
    }


    /**
     * Takes the view for a position from the recycler, measures it with the manager's padding
     * subtracted, records its size plus margins, and returns the view for reuse. Any exception is
     * swallowed, leaving the buffer unchanged.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position,
                              int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(position);

            if (view != null) {
                RecyclerView.LayoutParams p =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);
                view.measure(childWidthSpec, childHeightSpec);

                // Measured size including margins
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin
                        + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin
                        + p.topMargin;

                // Sending the view back to the pool lets the real layout pass reuse it.
                recycler.recycleView(view);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
