/*
 * Animation listener for the VIP view that only runs the base onAnimationEnd and changes no state
 * of vipView.
 */
package com.synerel.vstv.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class VipAnimatorAdapter extends AnimatorListenerAdapter {
    final StartUpVipView vipView;

    VipAnimatorAdapter(StartUpVipView vipView) {
        this.vipView = vipView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
