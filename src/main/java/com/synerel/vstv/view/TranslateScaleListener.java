/*
 * On each animation frame, reads the values named translateX, scaleX and scaleY and applies them
 * to the VIP name image. The animator must provide all three names, with an integer translateX and
 * float scales, or the casts fail.
 */
package com.synerel.vstv.view;

import android.animation.ValueAnimator;

class TranslateScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final StartUpVipView vipView;

    TranslateScaleListener(StartUpVipView vipView) {
        this.vipView = vipView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        int translateX = (Integer) valueAnimator.getAnimatedValue("translateX");
        float scaleX = (Float) valueAnimator.getAnimatedValue("scaleX");
        float scaleY = (Float) valueAnimator.getAnimatedValue("scaleY");
        vipView.vipNameImage.setTranslationX(translateX);
        vipView.vipNameImage.setScaleX(scaleX);
        vipView.vipNameImage.setScaleY(scaleY);
    }
}
