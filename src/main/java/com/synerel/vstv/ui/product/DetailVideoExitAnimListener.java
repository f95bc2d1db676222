/*
 * When the exit animation ends, settles VideoFullToNonFullScreen into VideoNonFullScreenState and
 * calls updateTelVisibility; any other state is left as it is. A cancelled animation only hides
 * the cart icon layer and changes no state.
 */
package com.synerel.vstv.ui.product;

import android.animation.Animator;
import android.view.View;

class DetailVideoExitAnimListener implements Animator.AnimatorListener {
    final ChoiceProductDetailActivity activity;
    DetailVideoExitAnimListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.state == ChoiceProductDetailActivity.ViewState.VideoFullToNonFullScreen) {
            activity.state = ChoiceProductDetailActivity.ViewState.VideoNonFullScreenState;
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
