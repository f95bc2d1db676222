/*
 * Slide-animation end callback that restarts countdown polling with message 100 only while
 * playback has started, then sets keyEnabled back to true.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.SlideAnimationUtils;

class FeaturedProgressListener implements SlideAnimationUtils.EndCallback {
    final FeaturedDetailActivity activity;

    FeaturedProgressListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        if (activity.started)
            activity.handler.sendEmptyMessage(100);
        activity.keyEnabled = true;
    }
}
