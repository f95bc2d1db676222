/*
 * Drives the loading overlay from MediaPlayer info events. Buffering start shows it while video is
 * playing. Buffering end and rendering start hide it and post message 100 to begin countdown
 * polling.
 */
package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;
import android.view.View;

class FeaturedPlayerInfoListener implements MediaPlayer.OnInfoListener {
    final FeaturedDetailActivity activity;

    FeaturedPlayerInfoListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (activity.loadingLayout.getVisibility() == View.VISIBLE)
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                // falls through
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // Buffering end falls into this case, so both events hide the overlay and restart
                // the once-per-second message 100 loop that FeaturedPlaybackHandler may have
                // stopped.
                if (activity.loadingLayout.getVisibility() == View.VISIBLE)
                    activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.handler.sendEmptyMessage(100);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (activity.videoView.isPlaying() && activity.loadingLayout.getVisibility() == View.INVISIBLE)
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return true;
    }
}
