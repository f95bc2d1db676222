/*
 * Ties the video view's playback to the life of its surface. Creation stores the holder and opens
 * the video. A size change records the target size and may start playback. Destruction drops the
 * holder, hides the controller and releases the player.
 */
package com.synerel.vstv.view;

import android.view.SurfaceHolder;

import com.synerel.vstv.utils.Logger;

class SurfaceCallback implements SurfaceHolder.Callback {
    final FullScreenVideoView videoView;

    SurfaceCallback(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        videoView.targetWidth = w;
        videoView.targetHeight = h;
        // Starts only when playback is wanted (target state 3) and the surface size equals the
        // video size, the same check PreparedListener makes.
        boolean isValidState = videoView.targetState == 3;
        boolean hasValidSize = videoView.videoWidth == w && videoView.videoHeight == h;
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            // Applies the pending seek before start, so playback resumes from the saved position.
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }

        Logger.debug("surface = " + w + " x " + h);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before the player is released, so the view keeps no reference to the destroyed
        // surface.
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        videoView.releasePlayer(true);
    }
}
