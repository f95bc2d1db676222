/*
 * When playback ends, sets the video view's current and target states to 5, hides the media
 * controller if one is attached, and then passes the event to the view's own completion listener,
 * handing it the view's player.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final FullScreenVideoView videoView;

    CompletionListener(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }

    public void onCompletion(MediaPlayer mp) {
        this.videoView.currentState = 5;
        this.videoView.targetState = 5;
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.hide();
        }
        if (this.videoView.completionListener != null) {
            this.videoView.completionListener.onCompletion(this.videoView.mediaPlayer);
        }
    }
}
