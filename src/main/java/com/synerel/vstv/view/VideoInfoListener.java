/*
 * When the first video frame renders, clears the video view's background and hides the placeholder
 * image held by the prepared listener.
 */
package com.synerel.vstv.view;

import android.media.MediaPlayer;
import android.view.View;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPreparedListener owner;

    VideoInfoListener(VideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int info, int i1) {
        if (info == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            owner.innerAdapter.adView.videoView.setBackgroundDrawable(null);
            owner.imageView.setVisibility(View.GONE);
        }
        // Returns true for every info event, not only for the rendering start.
        return true;
    }
}
