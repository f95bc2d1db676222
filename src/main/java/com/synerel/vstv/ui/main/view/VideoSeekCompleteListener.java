/*
 * Finishes a start that waited for a seek: it plays the video through the prepared listener's
 * layout and hides the loading container, the same two steps as that listener's direct-start
 * branch.
 */
package com.synerel.vstv.ui.main.view;

import android.media.MediaPlayer;
import android.view.View;

class VideoSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPreparedListener2 preparedListener;

    VideoSeekCompleteListener(VideoPreparedListener2 preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        preparedListener.layout.videoView.start();
        preparedListener.layout.loadingContainer.setVisibility(View.INVISIBLE);
    }
}
