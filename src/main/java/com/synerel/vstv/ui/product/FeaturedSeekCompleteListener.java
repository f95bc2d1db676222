/*
 * Seek-complete listener set by FeaturedPlayerPreparedListener. It reaches the activity through
 * that listener and starts videoView once the restore seek has finished.
 */
package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;

class FeaturedSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final FeaturedPlayerPreparedListener playerListener;

    FeaturedSeekCompleteListener(FeaturedPlayerPreparedListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        playerListener.activity.videoView.start();
    }
}
