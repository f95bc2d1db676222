/*
 * Handles the result of a per-video request: success removes the selected index from loadStates
 * and shows the loading container, while failure records the index and then moves on or shows the
 * error panel.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.FeaturedVideoInfo;

class VideoInfoApiCallback implements APIUtils.APICallback {
    /**
     * The video the request was made for; a failure counts against the selected index only when
     * its error text equals this video's leVideoId.
     */
    final FeaturedVideoInfo videoInfo;
    final FeaturedVideoAdModeLayout layout;

    VideoInfoApiCallback(FeaturedVideoAdModeLayout layout, FeaturedVideoInfo videoInfo) {
        this.layout = layout;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onSuccess(Object result) {
        // Keys are the index as a string, so index 2 is stored under "2".
        if (layout.loadStates.containsKey(String.valueOf(layout.selectedIndex))) {
            layout.loadStates.remove(String.valueOf(layout.selectedIndex));
        }
        // Only an INVISIBLE container is switched; a GONE one is left as it is.
        if (layout.loadingContainer.getVisibility() == View.INVISIBLE) {
            layout.loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(ParamEntry error) {
        // A failure with other error text records nothing but still runs the all-failed check
        // below.
        if (error.getText().equals(videoInfo.leVideoId)) {
            layout.markLoaded(layout.selectedIndex);
        }
        // Same handling as the player error listener: with 4 videos and 4 recorded indices,
        // playback falls back to firstIndex with the error panel visible.
        if (layout.loadStates.size() == layout.videoInfos.length) {
            layout.selectedIndex = layout.firstIndex;
            layout.videoView.reset();
            layout.showVideoInfo(layout.videoInfos[layout.selectedIndex]);
            layout.errorLayout.setVisibility(View.VISIBLE);
            if (layout.leftLayout.isFocused()) {
                layout.leftLayout.setFocusable(false);
                layout.leftLayout.setClickable(false);
                layout.leftLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                layout.retryButton.requestFocus();
            } else {
                layout.leftLayout.setFocusable(false);
                layout.leftLayout.setClickable(false);
                layout.leftLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        } else {
            layout.playVideoAt(layout.nextIndex(layout.selectedIndex));
        }
    }
}
