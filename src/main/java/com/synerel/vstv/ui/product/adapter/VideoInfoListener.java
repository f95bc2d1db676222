/*
 * Drives a video row's loading and pause indicators from media player info events. The pause icon
 * appears when rendering starts, gives way to the loading view while buffering, and returns when
 * buffering ends.
 */
package com.synerel.vstv.ui.product.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.synerel.vstv.R;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final ImageView loadingView;
    final ImageView pauseView;
    final NormalRecyclerViewAdapter adapter;
    VideoInfoListener(NormalRecyclerViewAdapter adapter, ImageView loadingView, ImageView pauseView) {
        this.adapter = adapter;
        this.loadingView = loadingView;
        this.pauseView = pauseView;
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Other info codes change nothing, yet every event returns true and so is reported as
        // handled.
        switch (what){
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                pauseView.setVisibility(View.VISIBLE);
                // The background is set each time the icon is shown, with the same drawable as at
                // buffering end.
                pauseView.setBackgroundResource(R.drawable.ic_pause_circle_outline_black_24dp);
                break;
            }
            case  MediaPlayer.MEDIA_INFO_BUFFERING_START:{
                // Visibility is set only when the view is not already in the wanted state.
                if(loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // INVISIBLE rather than GONE keeps the icon's layout space, so the row does not
                // shift while buffering.
                pauseView.setVisibility(View.INVISIBLE);
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:{
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                pauseView.setVisibility(View.VISIBLE);
                pauseView.setBackgroundResource(R.drawable.ic_pause_circle_outline_black_24dp);
                break;
            }
        }
        return true;
    }
}
