/*
 * Custom View that draws a DotsLoadingAnimator with an anti-aliased fill paint in the app_main
 * colour and sizes itself to a square. The indicator is given this view as its target, and view
 * events drive it. The first onLayout calls initAnimation. Visibility changes set END or START.
 * Reattaching sets START, but only once the view has been laid out. Detaching sets CANCEL. onDraw
 * hands the canvas and the shared paint to the indicator.
 */
package com.synerel.vstv.utils.loadinganimation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.synerel.vstv.R;

public class TVLoadingIndicatorView extends View {
	
    /**
     * Set on the first layout so that initAnimation runs at most once per view instance.
     */
    private boolean started;
    
    Paint paint;
    IndicatorController indicator;

    public TVLoadingIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public TVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @TargetApi(21)
    public TVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.app_main));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        indicator = new DotsLoadingAnimator();
        indicator.setTarget(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides read the same width dimension, so the preferred size is square before
        // measureDimension applies the parent's limits.
        int width = (int) getResources().getDimension(R.dimen.tvprogress_dialog_loading_width);
        int height = (int)getResources().getDimension(R.dimen.tvprogress_dialog_loading_width);

        width = measureDimension(width, widthMeasureSpec);
        height = measureDimension(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }


    /**
     * EXACTLY takes the parent's size, AT_MOST caps the preferred size, and UNSPECIFIED keeps the
     * preferred size. For example, a preferred 100 under AT_MOST 80 gives 80.
     */
    private int measureDimension(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(size, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!started) {
            started = true;
            startAnimation();
        }
    }

    @Override
    public void setVisibility(int v) {
        // Setting the value the view already has changes nothing and sends no status to the
        // indicator.
        if (getVisibility() != v) {
            super.setVisibility(v);
            // INVISIBLE and GONE both end the animation; any other value, such as VISIBLE, starts
            // it.
            if (v == GONE || v == INVISIBLE) {
                indicator.setAnimationStatus(IndicatorController.AnimStatus.END);
            } else {
                indicator.setAnimationStatus(IndicatorController.AnimStatus.START);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first layout, initAnimation has not run yet, so no START is sent.
        if(started){
            indicator.setAnimationStatus(IndicatorController.AnimStatus.START);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation is cancelled on every detach; onAttachedToWindow restarts it on reattach.
        indicator.setAnimationStatus(IndicatorController.AnimStatus.CANCEL);
    }

    void drawIndicator(Canvas canvas) {
        indicator.draw(canvas, paint);
    }

    void startAnimation() {
        indicator.initAnimation();
    }
}
