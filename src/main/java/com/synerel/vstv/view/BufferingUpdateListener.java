/*
 * Records each buffering progress value from the media player on the owning video view so the view
 * can read it later, and logs every update.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;

import com.synerel.vstv.utils.Logger;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final FullScreenVideoView videoView;
    
    BufferingUpdateListener(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }
    
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercentage = percent;
        Logger.debug("cache percent = " + percent);
    }
}
