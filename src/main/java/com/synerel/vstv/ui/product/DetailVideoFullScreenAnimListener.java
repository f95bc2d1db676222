/*
 * Completes whichever transition was under way when the animation ends. VideoNonFullToFullScreen
 * becomes VideoFullScreenState, and ViewPagerFullToNonFullScreen becomes
 * ViewPagerNonFullScreenState, each followed by updateTelVisibility. Any other state is left
 * unchanged, so nothing happens if the state moved on during the animation. A cancelled animation
 * only hides the cart icon layer.
 */
package com.synerel.vstv.ui.product;

import android.animation.Animator;
import android.view.View;

class DetailVideoFullScreenAnimListener implements Animator.AnimatorListener {
    final ChoiceProductDetailActivity activity;
    DetailVideoFullScreenAnimListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.state == ChoiceProductDetailActivity.ViewState.VideoNonFullToFullScreen) {
            activity.state = ChoiceProductDetailActivity.ViewState.VideoFullScreenState;
            activity.updateTelVisibility();
        } else if (activity.state == ChoiceProductDetailActivity.ViewState.ViewPagerFullToNonFullScreen) {
            activity.state = ChoiceProductDetailActivity.ViewState.ViewPagerNonFullScreenState;
            activity.updateTelVisibility();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.cartIconLayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
