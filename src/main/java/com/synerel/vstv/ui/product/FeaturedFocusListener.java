/*
 * Slide-animation start callback that re-enables focus in activityAdapter, clears keyEnabled and
 * any item focus, then focuses bottomLayout itself. As a result, the container holds focus rather
 * than one of its items.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedFocusListener implements SlideAnimationUtils.StartCallback {
    final FeaturedDetailActivity activity;

    FeaturedFocusListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.activityAdapter.setFocusEnabled(true);
        activity.keyEnabled = false;
        if (activity.activityAdapter != null) {
            activity.activityAdapter.clearItemFocus();
        }
        activity.bottomLayout.requestFocus();
    }
}
