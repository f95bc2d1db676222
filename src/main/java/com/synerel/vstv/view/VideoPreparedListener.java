/*
 * When the ad video is prepared, attaches an info listener that hides the given placeholder image
 * at the first rendered frame; the image is kept here so that listener can reach it.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;
import android.widget.ImageView;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final StartUpAdView.InnerAdapter innerAdapter;
    final ImageView imageView;

    VideoPreparedListener(StartUpAdView.InnerAdapter adapter, ImageView imageView) {
        this.innerAdapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
    }
}
