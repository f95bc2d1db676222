/*
 * Slide-animation start callback that moves focus back to the selected channel in channelAdapter,
 * then clears keyEnabled. End callbacks such as FeaturedLockListener set it true again.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedBrandResetListener implements SlideAnimationUtils.StartCallback {
    final FeaturedDetailActivity activity;

    FeaturedBrandResetListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.channelAdapter.requestSelectedFocus();
        activity.keyEnabled = false;
    }
}
