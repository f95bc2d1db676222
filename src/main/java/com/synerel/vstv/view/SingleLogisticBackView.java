/*
 * RelativeLayout that strokes a 2 px outline around itself, with corners of radius marginTopBottom
 * and a top edge that steps down partway across. onDraw rebuilds the one path from the measured
 * size on each pass. setWillNotDraw(false) in init makes the framework call onDraw for this
 * ViewGroup.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.synerel.vstv.R;

/**
 * 带圆角和斜切边的描边背景
 */
public class SingleLogisticBackView extends RelativeLayout {

    private Paint paint;
    private Path path;
    private int strokeColor;
    private boolean needsRedraw = false;

    private int marginTopBottom;
    private int marginLeftRight;

    public SingleLogisticBackView(Context context) {
        this(context, null);
    }

    public SingleLogisticBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLogisticBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SingleLogisticBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public void init() {
        paint = new Paint();
        path = new Path();

        strokeColor = getResources().getColor(R.color.gray_transparent);
        marginTopBottom = getResources().getDimensionPixelSize(R.dimen.app_safe_margin_top_bottom);
        marginLeftRight = getResources().getDimensionPixelSize(R.dimen.app_safe_margin_left_right);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(2);

        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        RectF rectF = new RectF();

        // 每次重绘前清空路径，避免路径不断累积
        path.reset();

        // Top line
        path.moveTo(marginTopBottom, 0);
        // The top edge runs along y = 0 for the first third, slants down at 45° by
        // marginLeftRight, then continues at y = marginLeftRight; e.g. width 600 and
        // marginLeftRight 30 slant from (200, 0) to (230, 30).
        path.lineTo(width / 3, 0);
        path.lineTo(width / 3 + marginLeftRight, marginLeftRight);
        path.lineTo(width - marginTopBottom, marginLeftRight);
        // The top-right corner arc sits in a 2 * marginTopBottom square below the lowered edge.
        rectF.top = marginLeftRight;
        rectF.bottom = marginLeftRight + marginTopBottom * 2;
        rectF.left = width - marginTopBottom * 2;
        rectF.right = width;
        // arcTo joins the arc to the current point with a line; each positive 90° sweep turns one
        // corner clockwise.
        path.arcTo(rectF, 270, 90);

        //Right line
        path.lineTo(width, height - marginTopBottom);
        rectF.top = height - marginTopBottom * 2;
        rectF.bottom = height;
        rectF.left = width - marginTopBottom * 2;
        rectF.right = width;
        path.arcTo(rectF, 0, 90);

        //Bottom line
        path.lineTo(marginTopBottom, height);
        rectF.top = height - marginTopBottom * 2;
        rectF.bottom = height;
        rectF.left = 0;
        rectF.right = marginTopBottom * 2;
        path.arcTo(rectF, 90, 90);

        //Left line
        path.lineTo(0, marginTopBottom);
        rectF.top = 0;
        rectF.bottom = marginTopBottom * 2;
        rectF.left = 0;
        rectF.right = marginTopBottom * 2;
        // The last arc ends at (marginTopBottom, 0), the start point, so the outline closes
        // without close().
        path.arcTo(rectF, 180, 90);

        canvas.drawPath(path, paint);
    }

}
