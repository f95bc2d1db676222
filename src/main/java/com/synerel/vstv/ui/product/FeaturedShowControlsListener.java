/*
 * Slide-animation end callback that re-enables keys, turns item focus off in activityAdapter and
 * focuses the selected item. It then schedules message 101, which hides the bottom panel after
 * three seconds.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedShowControlsListener implements SlideAnimationUtils.EndCallback {
    final FeaturedDetailActivity activity;

    FeaturedShowControlsListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        activity.keyEnabled = true;
        activity.activityAdapter.setFocusEnabled(false);
        activity.activityAdapter.requestSelectedFocus();
        activity.handler.sendEmptyMessageDelayed(101, 3000);
    }
}
