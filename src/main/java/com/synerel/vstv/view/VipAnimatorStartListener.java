/*
 * Chains two animations. At the start it makes the VIP name and buy images VISIBLE if they were
 * INVISIBLE, and at the end it starts the stored animator. An image that is GONE stays GONE.
 */
package com.synerel.vstv.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

class VipAnimatorStartListener extends AnimatorListenerAdapter {
    final StartUpVipView vipView;
    final ValueAnimator animator;

    VipAnimatorStartListener(StartUpVipView vipView, ValueAnimator vipTransAnimator) {
        this.vipView = vipView;
        this.animator = vipTransAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (vipView.vipNameImage.getVisibility() == View.INVISIBLE) {
            vipView.vipNameImage.setVisibility(View.VISIBLE);
        }
        if (vipView.vipBuyImage.getVisibility() == View.INVISIBLE) {
            vipView.vipBuyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // onAnimationEnd also fires after a cancel, so the next animator starts whether this one
        // finishes or is canceled.
        animator.start();
    }
}
