package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;

/**
 * The 360° video loops: at its end it is started again from the beginning. BACK leaves the page.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final DegreeVideoActivity activity;

    CompletionListener(DegreeVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoView.seekTo(0);
        activity.videoView.start();
    }
}
