/*
 * When the start-up ad video plays to its end, releases the video through the ad view and tells
 * its finish listener, if one is set, that the ad is done.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final StartUpAdView.InnerAdapter innerAdapter;

    VideoCompletionListener(StartUpAdView.InnerAdapter adapter) {
        this.innerAdapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        innerAdapter.adView.releaseVideo();
        if (innerAdapter.adView.finishListener != null) {
            innerAdapter.adView.finishListener.onFinish();
        }
    }
}
