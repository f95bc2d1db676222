/*
 * TextView with an optional rounded background under its text. draw paints it before super.draw
 * whenever customBackgroundColor is non-zero, using the paint color set by
 * setCustomBackgroundColor.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * *************************************************************
 * <p/>
 * ██ 功能描述：圆角矩形textview
 *
 * *************************************************************
 */
public class RoundTextView extends TextView {
    private Paint paint;
    /**
     * Holds a color resource ID; 0 turns the shape off.
     */
    public int customBackgroundColor = 0;

    public RoundTextView(Context context) {
        super(context);
        initPaint();
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Using half the height as the radius gives round ends, e.g. a 30 px high view gets radius
        // 15.
        int r = getHeight() / 2;//圆半径
        if (0 != customBackgroundColor) {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, r, r, paint);//第二个参数是x半径，第三个参数是y半径
        }
        super.draw(canvas);
    }

    /**
     * @param resColorId 颜色id
     *
     * @function: 重置背景色
     */
    public void setCustomBackgroundColor(int resColorId) {
        this.customBackgroundColor = resColorId;
        // resColorId is resolved right away, so it must name a color resource.
        paint.setColor(getResources().getColor(resColorId));
        invalidate();
    }
}
