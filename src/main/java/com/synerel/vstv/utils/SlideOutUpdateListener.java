/*
 * Animator update listener that copies each animated float into translationX for slide-out codes 2
 * and 3, or translationY for 5 and 8. Other codes leave the view as it is.
 */
package com.synerel.vstv.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class SlideOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final int slideDirection;

    final View targetView;

    SlideOutUpdateListener(int slideDirection, View targetView) {
        this.slideDirection = slideDirection;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (slideDirection) {
            case 2:
            case 3:
                targetView.setTranslationX((Float) animation.getAnimatedValue());
                break;
            case 5:
            case 8:
                targetView.setTranslationY((Float) animation.getAnimatedValue());
                break;
        }
    }
}
