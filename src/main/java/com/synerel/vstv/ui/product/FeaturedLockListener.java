/*
 * Slide-animation end callback that only sets the activity's keyEnabled flag back to true, undoing
 * start callbacks such as FeaturedResetListener that clear it.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedLockListener implements SlideAnimationUtils.EndCallback {
    final FeaturedDetailActivity activity;

    FeaturedLockListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.keyEnabled = true;
    }
}
