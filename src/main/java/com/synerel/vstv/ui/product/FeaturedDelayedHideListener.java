/*
 * Slide-animation end callback that posts message 103 three seconds later; FeaturedPlaybackHandler
 * handles 103 by calling showControlKeyTip(false).
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedDelayedHideListener implements SlideAnimationUtils.EndCallback {
    final FeaturedDetailActivity activity;

    FeaturedDelayedHideListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.handler.sendEmptyMessageDelayed(103, 3000);
    }
}
