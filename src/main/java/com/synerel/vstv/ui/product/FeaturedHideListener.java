/*
 * Slide-animation start callback with an empty onStart, so passing it adds no work when the
 * animation begins.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedHideListener implements SlideAnimationUtils.StartCallback {
    final FeaturedDetailActivity activity;

    FeaturedHideListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }
}
