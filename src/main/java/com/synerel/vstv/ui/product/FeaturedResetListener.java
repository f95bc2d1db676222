/*
 * Slide-animation start callback that only clears the activity's keyEnabled flag; end callbacks
 * such as FeaturedLockListener set it again.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedResetListener implements SlideAnimationUtils.StartCallback {
    final FeaturedDetailActivity activity;

    FeaturedResetListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.keyEnabled = false;
    }
}
