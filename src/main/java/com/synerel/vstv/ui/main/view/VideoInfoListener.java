/*
 * Keeps the loading container in step with playback: it hides the container when the first frame
 * renders, and while the video is playing it shows it when buffering starts and hides it when
 * buffering ends.
 */
package com.synerel.vstv.ui.main.view;

import android.media.MediaPlayer;
import android.view.View;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final FeaturedVideoAdModeLayout layout;

    VideoInfoListener(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Rendering start hides the container unconditionally, whatever its current state.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                layout.loadingContainer.setVisibility(View.INVISIBLE);
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                // Buffering events are ignored unless the video is playing, so buffering before
                // playback does not toggle the container.
                if (layout.videoView.isPlaying()) {
                    if (layout.loadingContainer.getVisibility() == View.INVISIBLE) {
                        layout.loadingContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                if (layout.videoView.isPlaying()) {
                    if (layout.loadingContainer.getVisibility() == View.VISIBLE) {
                        layout.loadingContainer.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
        }
        // Every info code, including the ones not listed here, is reported as handled.
        return true;
    }
}
