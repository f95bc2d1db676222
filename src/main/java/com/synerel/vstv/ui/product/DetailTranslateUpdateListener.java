/*
 * Moves the image pager on each animation frame using the animator's translateX and translateY
 * values, which must be Integer; scale is left untouched.
 */
package com.synerel.vstv.ui.product;

import android.animation.ValueAnimator;

class DetailTranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChoiceProductDetailActivity activity;
    DetailTranslateUpdateListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.imagesPager.setTranslationX((Integer) animation.getAnimatedValue("translateX"));
        activity.imagesPager.setTranslationY((Integer) animation.getAnimatedValue("translateY"));
    }
}
