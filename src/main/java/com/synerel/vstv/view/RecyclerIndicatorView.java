/*
 * Draws a horizontal track with a rounded segment marking the focused item among itemCount items.
 * As an ItemSelectionListener it gets onItemFocused, which moves the segment and redraws, and
 * onItemClicked, which sets the item count. Colors and sizes are read once in the constructor from
 * styleable attributes, with resource defaults.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.ui.adapter.ItemSelectionListener;

/**
 * RecyclerIndicatorView
 * 指示器
 */
public class RecyclerIndicatorView extends View implements ItemSelectionListener {
    /**
     * Both start at -1, and onDraw draws only the track until itemCount is positive and
     * currentPosition is non-negative.
     */
    private int itemCount = -1;
    private int currentPosition = -1;
    private int backgroundColor;
    private int selectedColor;
    private int indicatorHeight;
    private int minLineLength;
    private int maxLineLength;
    private Paint paint;

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into the styleable array, each with a resource default, and
        // the array is recycled afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerIndicatorView, 0, 0);
        backgroundColor = a.getColor(0, context.getResources().getColor(R.color.progressbar_back));
        selectedColor = a.getColor(1, context.getResources().getColor(R.color.nav_selected_not_focus));
        indicatorHeight = (int) a.getDimension(2, context.getResources().getDimension(R.dimen.recyclerindicator_height));
        minLineLength = (int) a.getDimension(5, context.getResources().getDimension(R.dimen.line_minlength));
        maxLineLength = (int) a.getDimension(4, context.getResources().getDimension(R.dimen.line_maxlength));
        paint = new Paint();
        paint.setAntiAlias(true);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // An odd width drops one pixel, e.g. 1001 becomes 1000, so width / 2 centers exactly.
        if (width % 2 != 0) {
            width -= 1;  // make it dividable by two.
        }
        //draw line
        paint.setColor(backgroundColor);
        Rect rect = new Rect();
        // The track is indicatorHeight thick and centered vertically; indicatorHeight / 2 is
        // integer division.
        rect.top = (int) (height / 2 - indicatorHeight / 2);
        rect.bottom = (int) (height / 2 + indicatorHeight / 2);
        // With indicatorHeight 1 both edges round to the same row, so the bottom moves down one
        // pixel to keep the track visible.
        if (rect.top == rect.bottom) {
            rect.bottom += 1; // make sure the rect is displayed
        }
        rect.right = (int) width;
        rect.left = 0;
        canvas.drawRect(rect, paint);

        if (itemCount > 0 && currentPosition >= 0) {
            paint.setColor(selectedColor);
            paint.setStrokeWidth(height);
            // The segment length is the width split evenly among the items, clamped to
            // [minLineLength, maxLineLength].
            int lineLength = (int) width / itemCount;
            RectF rectF = new RectF();
            rectF.bottom = (int) height;
            rectF.top = 0;
            double ratio = (double) currentPosition / (double) itemCount;
            if (lineLength > maxLineLength) {
                lineLength = maxLineLength;
            } else if (lineLength < minLineLength) {
                lineLength = minLineLength;
            }

            // The first and last items sit flush with the ends, the middle item (itemCount / 2) is
            // centered, and the others are centered on ratio * width with left at least 1. E.g.
            // width 1000, 10 items, lengths 50 to 200: length 100; item 3 gives left 250, item 5
            // gives 450, item 9 gives 900.
            if (currentPosition == 0) {
                rectF.left = 0;
            } else if (currentPosition == itemCount / 2) {
                rectF.left = width / 2 - (lineLength / 2);
            } else if (currentPosition == itemCount - 1) {
                rectF.left = width - lineLength;
            } else {
                int leftPos = (int) (ratio * width) - (lineLength / 2);
                rectF.left = leftPos < 1 ? 1 : leftPos;
            }
            rectF.right = rectF.left + lineLength;
            // The segment spans the full view height, with a corner radius of half that height.
            canvas.drawRoundRect(rectF, (int) height / 2, (int) height / 2, paint);
        }
    }

    @Override
    public void onItemFocused(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    public void onItemClicked(int position) {
        // Only stores the value; the next redraw, such as the one from onItemFocused, uses it.
        itemCount = position;
    }
}
