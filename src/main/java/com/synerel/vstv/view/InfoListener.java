/*
 * Logs the player's rendering-start and buffering start and end info codes, then passes every info
 * event to the video view's own info listener if one is set.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;

import com.synerel.vstv.utils.Logger;

class InfoListener implements MediaPlayer.OnInfoListener {
    final FullScreenVideoView videoView;

    InfoListener(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }

    public boolean onInfo(MediaPlayer mp, int arg1,
            int arg2) {
        // 3, 701 and 702 are MediaPlayer's MEDIA_INFO_VIDEO_RENDERING_START,
        // MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END; other codes are only passed on.
        switch (arg1) {
            case 3:
                Logger.debug("video rendering start");
                break;
            case 701:
                Logger.debug("buffering start");
                break;
            case 702:
                Logger.debug("buffering end");
                break;
        }
        if (this.videoView.infoListener != null) {
            this.videoView.infoListener.onInfo(mp, arg1, arg2);
        }
        // Returns true whatever the outer listener returns.
        return true;
    }
}
