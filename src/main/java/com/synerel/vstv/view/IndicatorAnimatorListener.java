/*
 * Copies each animated float into the indicator's animatedValue and asks for a redraw;
 * postInvalidate works whether or not updates arrive on the UI thread.
 */
package com.synerel.vstv.view;

import android.animation.ValueAnimator;

class IndicatorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewPagerIndicator indicator;

    IndicatorAnimatorListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        indicator.animatedValue = (Float) animation.getAnimatedValue();
        indicator.postInvalidate();
    }
}
