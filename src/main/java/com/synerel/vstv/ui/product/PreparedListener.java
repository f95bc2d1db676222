package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;

/**
 * The 360° video is ready: playback starts (again, if CENTER had not paused it meanwhile).
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final DegreeVideoActivity activity;

    PreparedListener(DegreeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.start();
    }
}
