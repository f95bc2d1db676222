/*
 * Custom view that draws a row of numbered circles joined by line segments, coloured completed or
 * uncompleted around a current position. All geometry comes from one default height resource, with
 * radius, spacing and line thickness as fixed fractions of it. onMeasure sizes the view from the
 * step count. onSizeChanged computes the circle centres that onDraw and the listener both read.
 * The listener is notified after resizing and at the start of every draw, so labels can follow the
 * circles.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.FloatPoint;
import com.synerel.vstv.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepViewIndicator extends View {

    // 声明所有颜色的画笔
    private Paint circlePaint, linePaint, textPaint;//圆、线、文字

    /**
     * One x coordinate per step, refilled in onSizeChanged. The same list object is handed to the
     * listener, so later resizes change what it sees.
     */
    private List<Float> circleCenterPoints;
    private float centerY, circleRadius, lineThickness, lineTop, lineBottom, circleSpacing;
    private int defaultHeight, measuredWidth,
            stepNum, currentPosition, serialTextSize,
            completedCircleColor, uncompletedCircleColor,
            completedCircleTextColor, uncompletedCircleTextColor,
            completedLineColor, uncompletedLineColor,
            lineWidth;
    private final String className = getClass().getSimpleName();
    private OnDrawListener drawListener;

    public HorizontalStepViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Overwritten by the dimension resource in init, so only the resource value takes effect.
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());//高度
        stepNum = 0;
        serialTextSize = 25;
        lineWidth = 2;
        init();
    }

    /**
     * With a 100 px default height this gives line thickness 2, radius 15 and spacing 140.
     */
    private void init() {
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.default_horizontal_step_view_height);
        uncompletedLineColor = getResources().getColor(R.color.uncompleted_circle_color);
        completedLineColor = getResources().getColor(R.color.completed_circle_color);
        completedCircleColor = getResources().getColor(R.color.completed_circle_color);
        uncompletedCircleColor = getResources().getColor(R.color.uncompleted_circle_color);
        completedCircleTextColor = getResources().getColor(R.color.completed_circle_text_color);
        uncompletedCircleTextColor = getResources().getColor(R.color.uncompleted_circle_text_color);

        circleCenterPoints = new ArrayList<Float>();
        linePaint = new Paint();//线
        circlePaint = new Paint();//圆
        textPaint = new Paint();//文字

        //线画笔
        linePaint.setAntiAlias(true);
        // These colours are replaced per segment or per circle in onDraw.
        linePaint.setColor(uncompletedLineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        //圆画笔
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(completedLineColor);
        circlePaint.setStyle(Paint.Style.FILL);
        //文字画笔
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(serialTextSize);

        //线的粗细
        lineThickness = defaultHeight * 0.02f;
        //圆的半径
        circleRadius = defaultHeight * 0.15f;
        //圆之间的间距
        circleSpacing = defaultHeight * 1.4f;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width the previous measuredWidth is kept. onSizeChanged centres the
        // circles within the actual view width.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);//得到View的宽度
        }
        int defaultHeight = this.defaultHeight;

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            defaultHeight = Math.min(defaultHeight, MeasureSpec.getSize(heightMeasureSpec));
        }


        //set the view's width
        int newWidth = (int) ((stepNum + 2) * circleRadius * 2 + (stepNum - 1) * circleSpacing);

        //set the view's height
        int newHeight = (int) ((circleRadius) * 3);

        // Width covers all circles, two extra diameters and the gaps: 3 steps with radius 15 and
        // spacing 140 give 5 × 30 + 2 × 140 = 430. Height is 3 × 15 = 45.
        setMeasuredDimension(newWidth, newHeight);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The line axis sits one third down: a 45 px height gives centerY 15. getHeight() / 3 is
        // integer division.
        centerY = getHeight() / 3;
        lineTop = centerY - lineThickness / 2;
        lineBottom = centerY + lineThickness / 2;
        circleCenterPoints.clear();
        for (int i = 0; i < stepNum; i++) {
            // Leftover width is split evenly on both sides. With w 430, 3 steps, radius 15 and
            // spacing 140, space is 30 and the centres are 45, 215 and 385.
            float space = (w - stepNum * circleRadius * 2 - (stepNum - 1) * circleSpacing) / 2;
            float networkX = space + circleRadius + i * (2 * circleRadius) + i * circleSpacing;
            circleCenterPoints.add(networkX);
        }
        if (null != drawListener) {
            drawListener.onIndicatorDraw();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener runs before anything is painted, on every draw.
        if (null != drawListener) {
            drawListener.onIndicatorDraw();
        }
        /**
         * 画连接线条
         */
        for (int i = 0; i < circleCenterPoints.size() - 1; i++) {
            float startX = circleCenterPoints.get(i);
            float stopX = circleCenterPoints.get(i + 1);
            // Segment i leaves circle i, so every segment before the current step is drawn
            // completed.
            if (i <= currentPosition) {
                linePaint.setColor(completedLineColor);
            } else {
                linePaint.setColor(uncompletedLineColor);
            }
            // The segment leaving the current step is split three fifths along and the tail drawn
            // uncompleted. The ±10 runs the line under the circles.
            if (i == currentPosition) {
                // Centres 45 and 215 with radius 15 give a rect from 50 to 210, split at 50 + 3 ×
                // 160 / 5 = 146.
                float splitX = startX + circleRadius - 10 + 3 * (stopX - startX - 2 * circleRadius + 20) / 5;
                canvas.drawRect(startX + circleRadius - 10, lineTop, splitX, lineBottom, linePaint);//前段划实线
                linePaint.setColor(uncompletedLineColor);
                canvas.drawRect(splitX, lineTop, stopX - circleRadius + 10, lineBottom, linePaint);//后段用未完成颜色
            } else {//其余线段
                // Other segments are drawn whole in one colour.
                canvas.drawRect(startX + circleRadius - 10, lineTop, stopX - circleRadius + 10, lineBottom, linePaint);//画整段线
            }

        }
        // 画圆
        for (int i = 0; i < circleCenterPoints.size(); i++) {
            float stopX = circleCenterPoints.get(i);
            // Integer bounds give the text helper a whole-pixel box. cx and cy come from that box,
            // so they can differ from the float centre by less than a pixel.
            Rect bound = new Rect((int) (stopX - circleRadius), (int) (centerY - circleRadius), (int) (stopX + circleRadius), (int) (centerY + circleRadius));
            float cx = bound.left + bound.width() / 2;//中心圆点的x坐标
            float cy = bound.top + bound.height() / 2;//中心圆点的y坐标
            if (i <= currentPosition) {
                circlePaint.setColor(completedCircleColor);
                textPaint.setColor(completedCircleTextColor);
            } else {
                circlePaint.setColor(uncompletedCircleColor);
                textPaint.setColor(uncompletedCircleTextColor);
            }
            String serialStr = String.valueOf(i + 1);
            // The helper returns an offset inside the box, which is added to the box's top-left
            // corner.
            FloatPoint centerPoint = TextViewUtils.computeTextPosition(getContext(), serialStr, textPaint, bound.width(), bound.height());
            canvas.drawCircle(cx, cy, circleRadius, circlePaint);//画当前点的圆
            canvas.drawText(serialStr, bound.left + centerPoint.coordX, bound.top + centerPoint.coordY, textPaint);
        }
    }

    /**
     * Empty until the first onSizeChanged.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return circleCenterPoints;
    }

    /***
     * 设置指示器的个数
     */
    public void setStepNum(int count) {
        // requestLayout reruns measurement. Width depends on the count, so a new count resizes the
        // view and the centres are rebuilt.
        stepNum = count;
        requestLayout();
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    /**
     * 设置完成指示器的位置
     */
    public void setComplectingPosition(int position) {
        // No invalidate here, so the new position shows on the next draw. The colour setters below
        // likewise only store values for onDraw.
        currentPosition = position;
    }

    /**
     * 设置监听回调
     */
    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.drawListener = onDrawListener;
    }

    public void setUnCompletedLineColor(int unCompletedLineColor) {
        this.uncompletedLineColor = unCompletedLineColor;
    }

    public void setCompletedLineColor(int completedLineColor) {
        this.completedLineColor = completedLineColor;
    }

    public void setmCompletedCircleTextColor(int completedCircleTextColor) {
        this.completedCircleTextColor = completedCircleTextColor;
    }

    public void setmCompletedCircleColor(int completedCircleColor) {
        this.completedCircleColor = completedCircleColor;
    }

    public void setmUnCompletedCircleColor(int unCompletedCircleColor) {
        this.uncompletedCircleColor = unCompletedCircleColor;
    }

    public void setmUnCompletedCircleTextColor(int unCompletedCircleTextColor) {
        this.uncompletedCircleTextColor = unCompletedCircleTextColor;
    }

    /**
     * Sizes of zero or less are ignored. A valid size goes straight into the text paint.
     */
    public void setmCircleSerialTextSize(int circleSerialTextSize) {
        if (circleSerialTextSize > 0) {
            this.serialTextSize = circleSerialTextSize;
            textPaint.setTextSize(serialTextSize);
        }
    }

    public void setmLineWidth(int lineWidth) {
        if (lineWidth > 0) {
            this.lineWidth = lineWidth;
            linePaint.setStrokeWidth(this.lineWidth);
        }
    }

    /**
     * Implemented by the owning step view to place labels under the circles.
     */
    public interface OnDrawListener {
        void onIndicatorDraw();
    }
}
