/*
 * On a player error it stops playback, drops the first-key tip and the loading view, and records
 * the current position with markPlayed. If every video in videoList is now marked, it shows the
 * error dialog. Otherwise it moves to nextPosition, with a toast when the list holds more than one
 * video.
 */
package com.synerel.vstv.ui.product;

import android.media.MediaPlayer;
import android.view.View;

import com.synerel.sdk.base.util.ToastUtils;

class FeaturedPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final FeaturedDetailActivity activity;

    FeaturedPlayerErrorListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                activity.videoView.stopPlayback();
                break;
            default:
                break;
        }

        activity.videoView.stopPlayback();

        if (activity.firstControlKeyTipImage.getVisibility() == View.VISIBLE && activity.firstKeyPending) {
            activity.firstKeyPending = false;
            activity.firstControlKeyTipImage.setVisibility(View.INVISIBLE);
        }

        if (activity.loadingLayout.getVisibility() == View.VISIBLE)
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        activity.markPlayed(activity.curPos);
        if (activity.playedMarks.size() == activity.videoList.length) {
            activity.showErrorDialog();
        } else {
            if (activity.videoList.length > 1)
                ToastUtils.showLong("该视频无法播放，即将为您播放下一个视频");
            activity.playPosition(activity.nextPosition());
        }
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called as well.
        return true;
    }
}
