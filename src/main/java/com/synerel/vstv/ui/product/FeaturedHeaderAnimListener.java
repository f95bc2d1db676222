/*
 * When the slide animation ends, hides the first control key tip image and turns keyEnabled on.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedHeaderAnimListener implements SlideAnimationUtils.EndCallback {
    final FeaturedDetailActivity activity;

    FeaturedHeaderAnimListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.firstControlKeyTipImage.setVisibility(View.GONE);
        activity.keyEnabled = true;
    }
}
