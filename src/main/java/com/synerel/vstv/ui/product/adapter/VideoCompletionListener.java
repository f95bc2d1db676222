/*
 * Restarts the video view each time playback completes, so the clip plays in a loop. It changes no
 * adapter state and leaves the play icon as it is.
 */
package com.synerel.vstv.ui.product.adapter;

import android.media.MediaPlayer;

import com.synerel.vstv.view.FullScreenVideoView;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final NormalRecyclerViewAdapter adapter;
    final FullScreenVideoView videoView;

    VideoCompletionListener(NormalRecyclerViewAdapter adapter, FullScreenVideoView videoView) {
        this.adapter = adapter;
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.start();
    }
}
