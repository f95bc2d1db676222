/*
 * Once the banner video is prepared, sets startOnReady and starts playback at once only if the
 * pager's videoReady flag is already set; otherwise playback is not started here. It then logs the
 * video's size next to the video view's layout size.
 */
package com.synerel.vstv.ui.main.view;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.synerel.vstv.utils.Logger;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final HorizontalArrowViewPager pager;

    VideoPreparedListener(HorizontalArrowViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        pager.startOnReady = true;
        if (pager.videoReady) {
            pager.playBannerVideo();
        }
        Logger.debug("video w = " + mp.getVideoWidth() + ", h = " + mp.getVideoHeight());
        ViewGroup.LayoutParams params = pager.bannerVideoView.getLayoutParams();
        Logger.debug("videoView w = " + params.width + ", h = " + params.height);
    }
}
