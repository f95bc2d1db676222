/*
 * Starts playback as soon as the video is prepared, hides the placeholder image that covered the
 * video, and shows the pause icon.
 */
package com.synerel.vstv.ui.product.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.synerel.vstv.R;
import com.synerel.vstv.view.FullScreenVideoView;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ImageView placeholderView;
    final ImageView pauseView;
    final FullScreenVideoView videoView;
    final NormalRecyclerViewAdapter adapter;
    VideoPreparedListener(NormalRecyclerViewAdapter adapter, FullScreenVideoView videoView, ImageView placeholderView, ImageView pauseView) {
        this.adapter = adapter;
        this.videoView = videoView;
        this.placeholderView = placeholderView;
        this.pauseView = pauseView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback is started through the video view rather than through the MediaPlayer passed
        // in.
        videoView.start();
        // Only a visible placeholder is hidden. INVISIBLE keeps its layout space, so the
        // surrounding layout does not shift.
        if(placeholderView.getVisibility() == View.VISIBLE) {
            placeholderView.setVisibility(View.INVISIBLE);
        }
        pauseView.setVisibility(View.VISIBLE);
        pauseView.setBackgroundResource(R.drawable.ic_pause_circle_outline_black_24dp);
    }
}
