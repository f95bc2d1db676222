/*
 * Animator update listener that copies each animated float into the view's translationX for
 * slide-in codes 1 and 4, or translationY for 6 and 7. Other codes change nothing.
 */
package com.synerel.vstv.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class SlideInUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final int slideDirection;

    final View targetView;

    SlideInUpdateListener(int slideDirection, View targetView) {
        this.slideDirection = slideDirection;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (slideDirection) {
            case 1:
            case 4:
                // The cast to Float holds because the values holder is built with ofFloat.
                targetView.setTranslationX((Float) animation.getAnimatedValue());
                break;
            case 6:
            case 7:
                targetView.setTranslationY((Float) animation.getAnimatedValue());
                break;
        }
    }
}
