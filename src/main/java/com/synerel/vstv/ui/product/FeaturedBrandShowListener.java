/*
 * Slide-animation end callback that re-enables keys and schedules message 102 three seconds later.
 * FeaturedPlaybackHandler turns message 102 into hideLeftPanel.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedBrandShowListener implements SlideAnimationUtils.EndCallback {
    final FeaturedDetailActivity activity;

    FeaturedBrandShowListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.keyEnabled = true;
        activity.handler.sendEmptyMessageDelayed(102, 3000);
    }
}
