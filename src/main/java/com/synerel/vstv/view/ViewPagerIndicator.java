/*
 * Draws one dot per adapter page, plus a highlighted dot at animatedValue, which is measured in
 * pages, so a fractional value places it between two dots. setViewPager must run first. It
 * supplies the page count that onMeasure and onDraw read, registers the data observer on the
 * adapter, and hooks page selection to slideTo. slideTo animates from the current position to the
 * new page.
 */
package com.synerel.vstv.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.synerel.vstv.R;

/**
 * A row of dots, one a page of a ViewPager; the dot of the page shown is highlighted and slides to
 * the next page's dot when the page changes.
 */
public class ViewPagerIndicator extends View {

    /**
     * Length of each slide in milliseconds.
     */
    private static final int SLIDE_DURATION = 300;

    /**
     * Where the highlighted dot is drawn, in pages; between two pages while it slides.
     */
    float animatedValue = 0f;

    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private final int dotSpace;
    private final int normalColor;
    private final int selectedColor;
    private final IndicatorDataObserver dataObserver = new IndicatorDataObserver(this);
    private ValueAnimator slideAnimator;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        dotSize = resources.getDimensionPixelSize(R.dimen.space_10);
        dotSpace = resources.getDimensionPixelSize(R.dimen.space_10);
        normalColor = resources.getColor(R.color.gray);
        selectedColor = resources.getColor(R.color.white);
    }

    /**
     * Shows the pages of viewPager's adapter, which must be set already, and follows its page.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Starts on the pager's current page, with no slide.
        animatedValue = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                slideTo(position);
            }
        });
        // The width depends on the page count, so both a new measure and a redraw are asked for.
        requestLayout();
        invalidate();
    }

    void slideTo(int position) {
        // Cancelling first keeps two animators from running; the new one starts from animatedValue
        // wherever the old one left it, e.g. from 1.4 towards 3.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        slideAnimator = ValueAnimator.ofFloat(animatedValue, position);
        slideAnimator.setDuration(SLIDE_DURATION);
        slideAnimator.addUpdateListener(new IndicatorAnimatorListener(this));
        slideAnimator.start();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // Without a pager or adapter the count is 0, so the view measures to its padding alone and
        // draws nothing.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // E.g. 3 pages with 10 px dots and gaps: 3×10 + 2×10 = 50 px plus padding; resolveSize
        // then applies the parent's limits.
        int width = getPaddingLeft() + getPaddingRight() + (count > 0 ? count * dotSize + (count - 1) * dotSpace : 0);
        int height = getPaddingTop() + getPaddingBottom() + dotSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // A single page shows no dots, though onMeasure still reserves room for one.
        if (count <= 1) {
            return;
        }
        float radius = dotSize / 2f;
        float cy = getPaddingTop() + radius;
        paint.setColor(normalColor);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(getDotCenterX(i), cy, radius, paint);
        }
        paint.setColor(selectedColor);
        // The highlight is drawn last, over the grey dot it sits on.
        canvas.drawCircle(getDotCenterX(animatedValue), cy, radius, paint);
    }

    private float getDotCenterX(float page) {
        // Page 2 with 10 px dots and gaps gives paddingLeft + 45; page 1.5 gives paddingLeft + 35.
        return getPaddingLeft() + page * (dotSize + dotSpace) + dotSize / 2f;
    }
}
