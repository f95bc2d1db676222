/*
 * When the animation ends, tells the VIP view's finish listener, if one is set, that the start-up
 * animation is done.
 */
package com.synerel.vstv.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class VipAnimatorEndListener extends AnimatorListenerAdapter {
    final StartUpVipView vipView;

    VipAnimatorEndListener(StartUpVipView vipView) {
        this.vipView = vipView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (vipView.animFinishListener != null) {
            vipView.animFinishListener.onAnimFinish();
        }
    }
}
