/*
 * Completes the switch of the image pager to full screen once its animation ends. It sets the
 * full-screen state and shows or hides the arrows depending on the page count. It then plays a
 * short scale-in and starts auto scroll every 3000 ms.
 */
package com.synerel.vstv.ui.product;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.synerel.sdk.statistics.CpPage;

class DetailFullScreenAnimListener implements Animator.AnimatorListener {
    final ChoiceProductDetailActivity activity;
    DetailFullScreenAnimListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.state = ChoiceProductDetailActivity.ViewState.ViewPagerFullScreenState;
        activity.updateTelVisibility();
        // With two or more pages, the right arrow takes focus and setDirection(1) is applied. With
        // a single page, the arrows stay hidden and autoHideRunnable runs after 3000 ms.
        if (activity.imagesPager.getAdapter().getCount() > 1) {
            activity.leftArrow.setVisibility(View.VISIBLE);
            activity.rightArrow.setVisibility(View.VISIBLE);
            activity.rightArrow.requestFocus();
            activity.imagesPager.setDirection(1);
        } else {
            activity.leftArrow.setVisibility(View.INVISIBLE);
            activity.rightArrow.setVisibility(View.INVISIBLE);
            activity.messageHandler.postDelayed(activity.autoHideRunnable, 3000);
        }
        try {
            activity.pagerIndicator.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.imagesPager.setEnabled(false);//禁用焦点
        activity.imagesPager.setFocusable(false);

        AnimatorSet animatorSet = new AnimatorSet();
        // Scales the pager from 90% to full size on both axes over 500 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(activity.imagesPager, "scaleX", 0.90f, 1.0f),
                ObjectAnimator.ofFloat(activity.imagesPager, "scaleY", 0.90f, 1.0f));
        animatorSet.setDuration(500);
        animatorSet.start();
        activity.imagesPager.startAutoScroll(3000);

        // isReady limits the CpPage entry to the first full-screen entry, not every later one.
        if (!activity.isReady) {
            CpPage.enter(new CpPage("page_viptv_commodity_detail_big"));
            activity.isReady = true;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
