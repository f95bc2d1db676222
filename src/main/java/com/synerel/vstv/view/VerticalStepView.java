/*
 * Lays out one vertical child row for each step and paints the timeline over the rows. buildRows
 * turns the step list into TextView rows, each indented by twice the dot size. dispatchDraw runs
 * after the rows are drawn and places a line, plus one dot per row, in that indent at the row's
 * top plus half the main text size. Each setter stores its value and rebuilds all rows at once, so
 * no separate refresh call is needed. The drawing reads only the child rows, never the list.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.OrderLogisticsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical timeline of logistics steps, in the order given (the newest first): one row a step with
 * its remark above its time and operator, and on the left a dot a step joined by a line. The first
 * step is drawn in the completed colours.
 */
public class VerticalStepView extends LinearLayout {

    /**
     * Starts empty, so the view builds and draws nothing before setSteps. setSteps keeps the
     * caller's list itself, so later changes to it show only at the next rebuild.
     */
    private List<OrderLogisticsInfo.OrderLogisticsTimeLineInfo> steps = new ArrayList<OrderLogisticsInfo.OrderLogisticsTimeLineInfo>();
    private int mainTextSize;
    private int subTextSize;
    /**
     * Dot diameter as a share of the main text size.
     */
    private float scaleRatio = 0.7f;
    /**
     * Shared by the line and every dot; its colour and stroke width are set before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int completedTextColor;
    private final int uncompletedTextColor;
    private final int completedCircleColor;
    private final int uncompletedCircleColor;
    private final int rowSpace;

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        completedTextColor = getResources().getColor(R.color.completed_text_color);
        uncompletedTextColor = getResources().getColor(R.color.uncompleted_text_color);
        completedCircleColor = getResources().getColor(R.color.completed_circle_color);
        uncompletedCircleColor = getResources().getColor(R.color.uncompleted_circle_color);
        mainTextSize = getResources().getDimensionPixelSize(R.dimen.text_content_main);
        subTextSize = getResources().getDimensionPixelSize(R.dimen.text_content_small);
        rowSpace = getResources().getDimensionPixelSize(R.dimen.space_10);
    }

    public VerticalStepView setSteps(List<OrderLogisticsInfo.OrderLogisticsTimeLineInfo> steps) {
        this.steps = steps;
        buildRows();
        return this;
    }

    public VerticalStepView setMainTextSize(int px) {
        mainTextSize = px;
        buildRows();
        return this;
    }

    public VerticalStepView setSubTextSize(int px) {
        subTextSize = px;
        buildRows();
        return this;
    }

    public VerticalStepView setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
        buildRows();
        return this;
    }

    private int getDotSize() {
        // Floors at 1 px so a tiny product still draws: 20 px text × 0.7 gives 14, while 1 px ×
        // 0.7 truncates to 0 and becomes 1.
        return Math.max(1, (int) (mainTextSize * scaleRatio));
    }

    private void buildRows() {
        removeAllViews();
        // The dots and their line take a column as wide as two dots on the left.
        int indent = getDotSize() * 2;
        for (int i = 0; i < steps.size(); i++) {
            OrderLogisticsInfo.OrderLogisticsTimeLineInfo step = steps.get(i);
            int color = i == 0 ? completedTextColor : uncompletedTextColor;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(VERTICAL);
            // The bottom padding spaces each row from the next; the last row gets it too.
            row.setPadding(indent, 0, 0, rowSpace);
            row.addView(createText(step.remark, mainTextSize, color));
            // Joins time and operator with two spaces; a null time becomes empty and an empty user
            // adds nothing, e.g. time "10:00" with no user gives "10:00", and a null time with
            // user "op" gives "  op".
            String sub = (step.time == null ? "" : step.time) + (TextUtils.isEmpty(step.user) ? "" : "  " + step.user);
            // The trim test drops the second line when both parts are empty or blank, leaving a
            // one-line row.
            if (sub.trim().length() > 0) {
                row.addView(createText(sub, subTextSize, color));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Requests a redraw so dispatchDraw re-places the line and dots for the new set of rows.
        invalidate();
    }

    private TextView createText(String text, int size, int color) {
        TextView view = new TextView(getContext());
        // The sizes are pixel dimensions from getDimensionPixelSize, so they are set in PX; the
        // default unit, sp, would scale them again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setTextColor(color);
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the line and dots are painted over the rows, in their
        // indent.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // With no rows nothing is drawn, which also keeps getChildAt(0) below from returning null.
        if (count == 0) {
            return;
        }
        int dotSize = getDotSize();
        float radius = dotSize / 2f;
        // Centre of the indent column: with dotSize 14 and no padding, cx is 14 and the dot spans
        // 7 to 21 of the 28 px indent.
        float cx = getPaddingLeft() + dotSize;
        // The line runs from the first dot to the last one.
        View first = getChildAt(0);
        View last = getChildAt(count - 1);
        paint.setColor(uncompletedCircleColor);
        // The stroke is a fifth of the dot, at least 1 px: a 14 px dot gives 2.
        paint.setStrokeWidth(Math.max(1, dotSize / 5));
        // Drawn before the dots so they cover its ends; a single row gives a zero-length line.
        canvas.drawLine(cx, first.getTop() + mainTextSize / 2f, cx, last.getTop() + mainTextSize / 2f, paint);
        for (int i = 0; i < count; i++) {
            View row = getChildAt(i);
            paint.setColor(i == 0 ? completedCircleColor : uncompletedCircleColor);
            // Each dot sits at the same height the line's ends use: the row's top plus half the
            // main text size.
            canvas.drawCircle(cx, row.getTop() + mainTextSize / 2f, radius, paint);
        }
    }
}
