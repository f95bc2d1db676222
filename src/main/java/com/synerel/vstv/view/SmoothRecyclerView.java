/*
 * RecyclerView that, on construction, uses reflection to replace the interpolator in
 * RecyclerView's sQuinticInterpolator field with an AccelerateDecelerateInterpolator.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.reflect.Field;

import com.synerel.vstv.utils.Logger;

/**
 * 可更改滚动插值器的RecyclerView
 */
public class SmoothRecyclerView extends RecyclerView {
    public SmoothRecyclerView(Context context) {
        super(context);
        initInterpolator();
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInterpolator();
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInterpolator();
    }

    /**
     * Every constructor calls this. getDeclaredField also sees private fields. Any failure is logged, and
     * the RecyclerView keeps its default scrolling.
     */
    private void initInterpolator() {
        // 通过反射把滚动插值器替换为AccelerateDecelerateInterpolator（加速减速插值器）
        try {
            // The field is looked up on RecyclerView itself, not on this subclass, because
            // getDeclaredField only sees fields that the queried class declares.
            Field interpolatorField = RecyclerView.class.getDeclaredField("sQuinticInterpolator");
            interpolatorField.setAccessible(true);
            // If the field is static, Field.set ignores the instance argument, and the new value
            // applies to the class, not only to this view.
            interpolatorField.set(this, new AccelerateDecelerateInterpolator());
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


}
