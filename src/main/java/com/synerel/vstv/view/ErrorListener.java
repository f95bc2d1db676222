/*
 * On a player error, logs both error codes, sets the video view's current and target states to -1,
 * hides the controller if present, and offers the error to the view's own error listener.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final FullScreenVideoView videoView;

    ErrorListener(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }

    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d(this.videoView.logTag, "Error: " + framework_err + "," + impl_err);
        this.videoView.currentState = -1;
        this.videoView.targetState = -1;
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.hide();
        }

        /* If an error handler has been supplied, use it and finish. */
        if (this.videoView.errorListener != null) {
            // Both paths return true, so the outer listener's answer never changes the result, and
            // the player is always told that the error was handled.
            if (this.videoView.errorListener.onError(this.videoView.mediaPlayer, framework_err, impl_err)) {
                return true;
            }
        }

        return true;
    }
}
