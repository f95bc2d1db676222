/*
 * When the player reports a new video size, stores it on the view. If both dimensions are
 * non-zero, it also fixes the surface buffer to that size and requests a new layout.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final FullScreenVideoView videoView;

    VideoSizeListener(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width,
            int height) {
        // Reads the size from the player instead of from the callback's width and height
        // arguments.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            videoView.requestLayout();
        }
    }
}
