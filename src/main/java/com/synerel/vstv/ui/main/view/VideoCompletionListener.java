/*
 * When the banner video finishes, sends an empty message with what = 1 to the pager's handler,
 * which decides what follows.
 */
package com.synerel.vstv.ui.main.view;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final HorizontalArrowViewPager pager;

    VideoCompletionListener(HorizontalArrowViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        pager.handler.sendEmptyMessage(1);
    }
}
