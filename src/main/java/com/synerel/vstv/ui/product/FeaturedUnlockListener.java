/*
 * Slide-animation start callback whose only effect is clearing the activity's keyEnabled flag when
 * SlideAnimationUtils starts the animation.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedUnlockListener implements SlideAnimationUtils.StartCallback {
    final FeaturedDetailActivity activity;

    FeaturedUnlockListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.keyEnabled = false;
    }
}
