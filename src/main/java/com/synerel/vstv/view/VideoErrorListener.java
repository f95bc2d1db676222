/*
 * On a playback error, stores "AD_TYPE_UNKNOW" under "ad_type" in Prefs, releases the video and
 * finishes the ad. It returns true only when a finish listener was called; false lets MediaPlayer
 * go on to fire its completion callback.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.Prefs;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final StartUpAdView.InnerAdapter innerAdapter;

    VideoErrorListener(StartUpAdView.InnerAdapter adapter) {
        this.innerAdapter = adapter;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Prefs.putString(AppInstance.appContext, "ad_type", "AD_TYPE_UNKNOW");
        innerAdapter.adView.releaseVideo();
        if (innerAdapter.adView.finishListener != null) {
            innerAdapter.adView.finishListener.onFinish();
            return true;
        }
        return false;
    }
}
