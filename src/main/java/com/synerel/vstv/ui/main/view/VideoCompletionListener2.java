/*
 * When a video finishes, plays the index that the layout's nextIndex returns for the selected one,
 * so playback moves through the list.
 */
package com.synerel.vstv.ui.main.view;

import android.media.MediaPlayer;

class VideoCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final FeaturedVideoAdModeLayout layout;

    VideoCompletionListener2(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        layout.playVideoAt(layout.nextIndex(layout.selectedIndex));
    }
}
