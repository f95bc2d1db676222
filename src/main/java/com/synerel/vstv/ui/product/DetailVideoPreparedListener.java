/*
 * Once the video is prepared, clears pending handler message 5 and hides the loading indicator and
 * tip text, the same cleanup the error listener does first.
 */
package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;
import android.view.View;

class DetailVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ChoiceProductDetailActivity activity;

    DetailVideoPreparedListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer paramMediaPlayer) {
        activity.messageHandler.removeMessages(5);
        activity.loadingIndicator.setVisibility(View.INVISIBLE);
        activity.loadingTipText.setVisibility(View.GONE);
    }
}
