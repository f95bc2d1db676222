/*
 * Ties video playback to focus on the video row. Gaining focus reports the row at scale 1.0, makes
 * the surrounding layout the adapter's focus target and starts playback if it is stopped. Losing
 * focus reports the row and pauses when possible. The play icon is switched to match, showing
 * pause while playing and play while paused.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.vstv.R;
import com.synerel.vstv.view.FullScreenVideoView;

class VideoFocusListener implements View.OnFocusChangeListener {
    final NormalRecyclerViewAdapter adapter;
    final int position;
    final LinearLayout layout;
    final FullScreenVideoView videoView;
    final ImageView playIcon;

    VideoFocusListener(NormalRecyclerViewAdapter adapter, int position, LinearLayout layout, FullScreenVideoView videoView, ImageView playIcon) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
        this.videoView = videoView;
        this.playIcon = playIcon;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.callback.onItemFocused(v, position, 1.0f);
            adapter.focusPosition = position;
            adapter.focusTargetView = layout;
            // The guard means regaining focus while already playing neither restarts the video nor
            // touches the icon.
            if (!videoView.isPlaying()) {
                videoView.start();
                playIcon.setBackgroundResource(R.drawable.ic_pause_circle_outline_black_24dp);
            }
        } else {
            adapter.callback.onItemUnfocused(v, position, 1.0f);
            // canPause is checked as well; if the stream cannot pause, the video keeps playing and
            // the icon stays on pause.
            if (videoView.isPlaying() && videoView.canPause()) {
                videoView.pause();
                playIcon.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        }
    }
}
