/*
 * A plain View that turns on anti-aliasing and bitmap filtering for the canvas before the default
 * drawing; it adds no drawing of its own, so what it shows comes from View attributes such as its
 * background.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

/**
 * 直线
 */
public class StraightLine extends View {

    public StraightLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StraightLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StraightLine(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
    }
}
