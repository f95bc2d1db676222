/*
 * Copies four named values from each animation frame onto the image pager: translateX and
 * translateY as Integer offsets, and scaleX and scaleY as Float factors.
 */
package com.synerel.vstv.ui.product;

import android.animation.ValueAnimator;

class DetailScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChoiceProductDetailActivity activity;
    DetailScaleUpdateListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must supply all four names with exactly these types, or the cast or
        // unboxing throws.
        activity.imagesPager.setTranslationX((Integer) animation.getAnimatedValue("translateX"));
        activity.imagesPager.setTranslationY((Integer) animation.getAnimatedValue("translateY"));
        activity.imagesPager.setScaleX((Float) animation.getAnimatedValue("scaleX"));
        activity.imagesPager.setScaleY((Float) animation.getAnimatedValue("scaleY"));
    }
}
