/*
 * Receives the result of a real-video-URL request for one video id, sets the resolved path on the
 * video view, and reports the outcome to an optional outer callback. With caching enabled, the URL
 * goes through the cache manager's proxy; otherwise it is played directly. On success, the outer
 * callback receives the video id, not the response.
 */
package com.synerel.vstv.view;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.RealVideoUrlResponse;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.cache.CacheManager;

class VideoUrlCallback implements APIUtils.APICallback {
    final FullScreenVideoView videoView;
    final String videoId;
    final APIUtils.APICallback callback;

    VideoUrlCallback(FullScreenVideoView videoView, String videoId, APIUtils.APICallback callback) {
        this.videoView = videoView;
        this.videoId = videoId;
        this.callback = callback;
    }

    public void onSuccess(Object t) {
        Logger.debug("video url  found with videoId =" + this.videoId );
        RealVideoUrlResponse response = (RealVideoUrlResponse) t;
        // A missing response, or a URL that StringUtils.isEmptyOrZero rejects, becomes a failure
        // with code 2 and leaves the video path unchanged.
        if (response == null || StringUtils.isEmptyOrZero(response.url)) {
            if (this.callback != null) {
                this.callback.onFailed(new ParamEntry(2, "failed get url"));
            }
        } else if (this.videoView.videoCacheEnabled) {
            // The proxy URL is built from both the video id and the remote URL.
            String proxyVideoUrl = CacheManager.getInstance().getProxy().getProxyUrl(this.videoId, response.url);
            Logger.debug("play video proxy = " + proxyVideoUrl);
            this.videoView.setVideoPath(proxyVideoUrl);
            if (this.callback != null) {
                this.callback.onSuccess(this.videoId);
            }
        } else {
            this.videoView.setVideoPath(response.url);
            if (this.callback != null) {
                this.callback.onSuccess(this.videoId);
            }
        }
    }

    public void onFailed(ParamEntry error) {
        Logger.debug("video url not found with videoId =" + this.videoId );
        // Sets the error's text to the video id before passing it on, so the outer callback can
        // tell which video failed.
        error.setText(this.videoId);
        if (this.callback != null) {
            this.callback.onFailed(error);
        }
    }

}
