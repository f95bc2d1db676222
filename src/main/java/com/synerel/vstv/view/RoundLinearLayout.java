/*
 * LinearLayout that can paint a rounded background behind its children. setCustomBackgroundColor
 * stores a color resource ID and resolves it into the paint. draw paints the shape only while that
 * ID is non-zero, then draws the layout normally on top.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * *************************************************************
 * <p/>
 * ██ 功能描述：圆角矩形LinearLayout
 *
 * *************************************************************
 */
public class RoundLinearLayout extends LinearLayout {
    private Paint paint;
    /**
     * A color resource ID, not a color; 0 means no custom background.
     */
    private int customBackgroundColor = 0;

    public RoundLinearLayout(Context context) {
        super(context);
        initPaint();
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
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
        // The radius is half the height, so the ends are fully round: a 40 px high view gets
        // radius 20.
        int r = getHeight() / 2;//圆半径
        if (0 != customBackgroundColor) {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, r, r, paint);//第二个参数是x半径，第三个参数是y半径
        }
        // Called after the shape, so the children and any normal background paint over it.
        super.draw(canvas);
    }

    /**
     * @param resColorId 颜色id
     *
     * @function: 重置背景色
     */
    public void setCustomBackgroundColor(int resColorId) {
        this.customBackgroundColor = resColorId;
        // An ID of 0 is stored without being resolved, which switches the shape off.
        if (0 != this.customBackgroundColor) {
            paint.setColor(getResources().getColor(resColorId));
        }
        invalidate();
    }
}
