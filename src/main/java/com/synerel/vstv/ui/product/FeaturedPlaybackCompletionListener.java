/*
 * On playback completion it cancels the pending message 100, which drives the per-second countdown
 * in FeaturedPlaybackHandler. It then hides the countdown tip container and opens the play-next
 * dialog.
 */
package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;
import android.view.View;

class FeaturedPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final FeaturedDetailActivity activity;

    FeaturedPlaybackCompletionListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.handler.removeMessages(100);
        activity.countdownPlayTipContainer.setVisibility(View.INVISIBLE);
        activity.showPlayNextDialog();
    }
}
