/*
 * Opens the featured detail screen with the selected index, the video view's current playback
 * position and the full array of video infos from the layout.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.ui.product.FeaturedDetailActivity;

class VideoAdDetailClickListener implements View.OnClickListener {
    final FeaturedVideoAdModeLayout layout;

    VideoAdDetailClickListener(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        FeaturedDetailActivity.start(layout.context, layout.selectedIndex,
                layout.videoView.getCurrentPosition(), layout.videoInfos);
    }
}
