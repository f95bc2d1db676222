/*
 * ViewPager whose private mScroller is replaced by reflection with a FixedDurationScroller built
 * from the stored interpolator and duration. init applies it once with the 500 ms default.
 * setScrollDuration stores a new duration and installs a fresh scroller.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 可改变滚动速度的ViewPager
 */
public class SmoothViewPager extends ViewPager {

    private int scrollDuration = 500;
    private Interpolator interpolator;
    private Context context;

    public SmoothViewPager(Context context) {
        super(context);
        init(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // context and interpolator must be set before applyScroller, which reads both.
        this.context = context;
        interpolator = new AccelerateDecelerateInterpolator();
        applyScroller();
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        applyScroller();
    }

    /**
     * 通过反射把ViewPager的滚动器替换为FixedDurationScroller
     */
    public void applyScroller() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(context, interpolator, scrollDuration);
            // On failure the stack trace is printed, and the pager keeps the scroller it had.
            mField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
