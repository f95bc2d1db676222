/*
 * Starts a prepared video only when the nav adapter reports initial focus, either at once or after
 * seeking to the saved position; without that flag nothing starts.
 */
package com.synerel.vstv.ui.main.view;

import android.media.MediaPlayer;
import android.view.View;

import com.synerel.vstv.ui.main.adapter.NavRecyclerViewAdapter;

class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final FeaturedVideoAdModeLayout layout;

    VideoPreparedListener2(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (NavRecyclerViewAdapter.hasInitialFocus) {
            // Zero starts from the beginning; a saved position such as 15000 is seeked to first,
            // and the start waits for the seek-complete listener.
            if (layout.savedPosition == 0) {
                layout.videoView.start();
                layout.loadingContainer.setVisibility(View.INVISIBLE);
            } else {
                layout.videoView.seekTo(layout.savedPosition);
                // Cleared so that the next prepare starts from the beginning unless a new position
                // is saved.
                layout.savedPosition = 0;
                mp.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
            }
        }
    }
}
