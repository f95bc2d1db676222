/*
 * Receives the featured video list, stores it on the layout and starts playback at firstIndex if
 * the list is non-empty; a failed request changes nothing.
 */
package com.synerel.vstv.ui.main.view;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.FeaturedVideoInfo;

class VideoListApiCallback implements APIUtils.APICallback {
    final FeaturedVideoAdModeLayout layout;

    VideoListApiCallback(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is stored even when it is null or empty, replacing any earlier list.
        layout.videoInfos = (FeaturedVideoInfo[]) result;
        if (layout.videoInfos != null && layout.videoInfos.length > 0) {
            layout.playVideoAt(layout.firstIndex);
        }
    }

    @Override
    public void onFailed(ParamEntry error) {
        // Ignore
    }
}
