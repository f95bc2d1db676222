/*
 * When a video finishes, switches back to the image pager and plays the next section. An exception
 * from either step is only printed, so playback stops instead of crashing.
 */
package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;

class DetailVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChoiceProductDetailActivity activity;

    DetailVideoCompletionListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer paramMediaPlayer) {
        try {
            activity.switchToPager();
            activity.playSection(activity.currentSection + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
