/*
 * Once the player is prepared, it starts at once when savedPosition is 0. Otherwise it seeks
 * there, resets savedPosition to 0 and defers the start to FeaturedSeekCompleteListener.
 */
package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;

class FeaturedPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final FeaturedDetailActivity activity;

    FeaturedPlayerPreparedListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (activity.savedPosition == 0) {
            activity.videoView.start();
        } else {
            activity.videoView.seekTo(activity.savedPosition);
            activity.savedPosition = 0;
            mp.setOnSeekCompleteListener(new FeaturedSeekCompleteListener(this));
        }
    }
}
