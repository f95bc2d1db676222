package com.synerel.vstv.view;

import android.animation.ValueAnimator;

/**
 * On each animation frame, reads the values named translateX, scaleX and scaleY and applies them
 * to the VIP buy image. The animator must provide all three names, with an integer translateX and
 * float scales, or the casts fail.
 */
class TranslateScaleListener2 implements ValueAnimator.AnimatorUpdateListener {
    final StartUpVipView vipView;

    TranslateScaleListener2(StartUpVipView vipView) {
        this.vipView = vipView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        int translateX = (Integer) valueAnimator.getAnimatedValue("translateX");
        float scaleX = (Float) valueAnimator.getAnimatedValue("scaleX");
        float scaleY = (Float) valueAnimator.getAnimatedValue("scaleY");
        vipView.vipBuyImage.setTranslationX(translateX);
        vipView.vipBuyImage.setScaleX(scaleX);
        vipView.vipBuyImage.setScaleY(scaleY);
    }
}
