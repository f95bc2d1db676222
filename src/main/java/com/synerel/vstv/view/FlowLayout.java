/*
 * Both passes walk the visible children in order with the same wrapping rule: onMeasure adds up
 * row widths and heights to size the view, then onLayout places each child from its measured size.
 * GONE children take no space. The spacing setters ask for a new layout. Every child carries
 * MarginLayoutParams, which the layout-params overrides ensure, so both passes can read margins.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one no longer fits, with
 * the set spacing between children and between rows. Child margins are kept.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbours in a row; verticalSpacing is the gap between rows. Neither
     * is added at the outer edges.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, all children go on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Nothing is counted as used, so a child's size does not depend on where it lands in
            // the row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only once it holds a child, so a child wider than the room gets a row
            // to itself. Example: room 300, spacing 10, children 100 wide: 100, then 210, then 320
            // > 300, so the third child starts row two and the first row is 210 wide.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                usedHeight += rowHeight + verticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // Closes the last row, with no vertical spacing below it.
        usedWidth = Math.max(usedWidth, rowWidth);
        usedHeight += rowHeight;
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = usedHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x already includes the spacing after the previous child, so on the width it was
            // measured for this matches onMeasure's test. The first child of a row never moves
            // down.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps the MarginLayoutParams casts in both passes valid. Other params given to addView
        // are converted by generateLayoutParams(p).
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
