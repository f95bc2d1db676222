/*
 * On a playback error, sends the same what = 1 message as on completion and returns true, so
 * MediaPlayer treats the error as handled and skips the completion callback.
 */
package com.synerel.vstv.ui.main.view;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final HorizontalArrowViewPager pager;

    VideoErrorListener(HorizontalArrowViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        pager.handler.sendEmptyMessage(1);
        return true;
    }
}
