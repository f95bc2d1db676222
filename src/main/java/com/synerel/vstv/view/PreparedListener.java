/*
 * Once the player is prepared, marks the video view as prepared (state 2), allows pausing, enables
 * the controller, records the video size and applies any pending seek. Playback starts here only
 * when the target state is 3 and either no size is known or the surface already matches the video
 * size. Otherwise SurfaceCallback starts playback once the surface reports a matching size.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;

import com.synerel.vstv.utils.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final FullScreenVideoView videoView;
    
    PreparedListener(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }
    
    public void onPrepared(MediaPlayer mp) {
        this.videoView.currentState = 2;
        this.videoView.pauseAllowed = true;
        if (this.videoView.preparedListener != null) {
            this.videoView.preparedListener.onPrepared(this.videoView.mediaPlayer);
        }
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.setEnabled(true);
        }
        this.videoView.videoWidth = mp.getVideoWidth();
        this.videoView.videoHeight = mp.getVideoHeight();
        int seekToPosition = this.videoView.seekWhenPrepared;
        // A saved position of 0 means there is no pending seek.
        if (seekToPosition != 0) {
            this.videoView.seekTo(seekToPosition);
        }
        // A zero dimension means MediaPlayer knows no video size yet, for example for audio-only
        // media, so no fixed surface size is set and starting depends only on the target state.
        if (this.videoView.videoWidth == 0 || this.videoView.videoHeight == 0) {
            if (this.videoView.targetState == 3) {
                this.videoView.start();
                return;
            }
            return;
        }

        Logger.debug("video size: " + this.videoView.videoWidth + "/" + this.videoView.videoHeight);
        // Asks the surface to take the video's size; surfaceChanged then reports the new size and
        // can start playback.
        this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
        if (this.videoView.targetWidth == this.videoView.videoWidth && this.videoView.targetHeight == this.videoView.videoHeight) {
            if (this.videoView.targetState == 3) {
                this.videoView.start();
                if (this.videoView.mediaController != null) {
                    this.videoView.mediaController.show();
                }
            } else if (!this.videoView.isPlaying() && (seekToPosition != 0 || this.videoView.getCurrentPosition() > 0) && this.videoView.mediaController != null) {
                // Reached when playback is not starting: a paused video with a pending seek or
                // some progress gets the controller shown with argument 0.
                this.videoView.mediaController.show(0);
            }
        }
    }
}
