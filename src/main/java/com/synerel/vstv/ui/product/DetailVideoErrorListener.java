/*
 * Handles a video playback error by clearing handler messages 5 and 3, hiding the loading views
 * and showing a cannot-play toast. It returns true in every case, so MediaPlayer treats the error
 * as handled and does not fall through to the completion listener.
 */
package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;
import android.view.View;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;

class DetailVideoErrorListener implements MediaPlayer.OnErrorListener {
    final ChoiceProductDetailActivity activity;

    DetailVideoErrorListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        activity.messageHandler.removeMessages(5);
        // In adapter mode 1 playback simply stops. In any other mode the view falls back to the
        // pager and moves on to the next section.
        if (activity.detailAdapter.getMode() == 1) {
            activity.videoView.stopPlayback();
            activity.messageHandler.removeMessages(3);
            ToastUtils.show(activity.getResources().getString(R.string.can_not_play_video));
            activity.loadingIndicator.setVisibility(View.GONE);
        } else {
            try {
                activity.messageHandler.removeMessages(3);

                activity.loadingIndicator.setVisibility(View.INVISIBLE);
                activity.loadingTipText.setVisibility(View.GONE);

                activity.switchToPager();
                activity.playSection(activity.currentSection + 1);
                ToastUtils.show(activity.getResources().getString(R.string.can_not_play_video));
            } catch (Exception e) {
                // If that fallback throws, it retries by playing carouselSectionIndex instead of
                // the next section.
                activity.messageHandler.removeMessages(3);
                e.printStackTrace();
                activity.switchToPager();
                activity.playSection(activity.carouselSectionIndex);
            }
        }
        return true;
    }
}
