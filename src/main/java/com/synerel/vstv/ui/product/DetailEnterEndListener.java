/*
 * Runs when the enter animation ends. It restarts the handler's delayed message 0 with a 15-second
 * delay, marks the pager as non-full-screen, calls updateTelVisibility and hides both arrows and
 * the page indicator.
 */
package com.synerel.vstv.ui.product;

import android.animation.Animator;
import android.view.View;

class DetailEnterEndListener implements Animator.AnimatorListener {
    final ChoiceProductDetailActivity activity;
    DetailEnterEndListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removing any pending message 0 first keeps only one delayed message queued, so repeated
        // animation ends don't stack timers.
        activity.messageHandler.removeMessages(0);
        activity.messageHandler.sendEmptyMessageDelayed(0, 15 * 1000);

        activity.state = ChoiceProductDetailActivity.ViewState.ViewPagerNonFullScreenState;
        activity.updateTelVisibility();

        activity.leftArrow.setVisibility(View.INVISIBLE);
        activity.rightArrow.setVisibility(View.INVISIBLE);
        // An exception from the indicator is only printed, so the listener still finishes.
        try {
            activity.pagerIndicator.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
