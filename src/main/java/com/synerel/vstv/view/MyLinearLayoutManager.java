/*
 * Linear layout manager that, when measured, tries to size the list to fit its content. onMeasure
 * measures every adapter item through measureChild. It adds their sizes along the orientation and
 * takes the cross-axis size from the first item. It uses that total when it is smaller than both
 * available sizes and otherwise falls back to the default measurement. measureChild writes each
 * item's decorated size plus margins into a shared two-element array.
 */
package com.synerel.vstv.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch buffer reused for every item: index 0 holds width, index 1 holds height.
     */
    private int[] mMeasuredDimension = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int height = 0;
        int width = 0;

        for (int i = 0; i < getItemCount(); i++) {
            // Measures every adapter item, not only the attached ones, so the cost grows with the
            // item count.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);

            if(getOrientation() == 0){//水平方向
                width = width + mMeasuredDimension[0];
                if(i == 0){
                    height = mMeasuredDimension[1];
                }
            } else{
                height = height + mMeasuredDimension[1];
                if(i == 0){
                    width = mMeasuredDimension[0];
                }
            }
        }
        // Three horizontal items 100 wide with a 50 tall first item, in a 400 × 200 AT_MOST space,
        // measure as 300 × 50. An EXACTLY width gives 400 × 50. A zero available size fails this
        // test and uses the default path.
        if(height < heightSize && width < widthSize){
            switch (widthMode){
                case View.MeasureSpec.EXACTLY:
                    width = widthSize;
                default:
                    break;
            }
            switch (heightMode){
                case View.MeasureSpec.EXACTLY :
                    height = heightSize;
                default:
                    break;
            }
            setMeasuredDimension(width, height);
        } else{
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        View view = null;
        try {
            // Positions outside the adapter range are caught, and the item is skipped without
            // writing the array.
            view = recycler.getViewForPosition(position);
        }catch (IndexOutOfBoundsException e){
        }
        if (view == null) {
            return;
        } else {
            super.measureChildWithMargins(view, 0, 0);

            if (view != null) {
                final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();

                final int widthUsed = getPaddingLeft() +
                        getPaddingRight() +
                        getDecoratedLeft(view) + getDecoratedRight
                        (view);
                final int heightUsed = getPaddingTop() +
                        getPaddingBottom() +
                        getPaddingBottom() +
                        getDecoratedBottom(view);

                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        widthUsed, lp.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        heightUsed, lp.height);

                view.measure(childWidthSpec, childHeightSpec);

                // Get the decorated (including item decorations) sizes plus margins.
                measuredDimension[0] = getDecoratedMeasuredWidth(view) +
                        lp.leftMargin + lp.rightMargin;
                measuredDimension[1] = getDecoratedMeasuredHeight(view) +
                        lp.bottomMargin + lp.topMargin;
                // The view was taken from the recycler only for measuring and is handed back here.
                recycler.recycleView(view);
            }
        }
    }

    protected MyLinearLayoutManager() {
        // With no context, the default vertical orientation applies until setOrientation changes
        // it.
        super(null);
    }
}
