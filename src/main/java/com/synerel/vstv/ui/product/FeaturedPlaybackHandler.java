/*
 * Handles the featured player's timed UI messages by msg.what: 100 ticks the countdown, 101 hides
 * the bottom panel, 102 hides the left panel, and 103 calls showControlKeyTip(false).
 */
package com.synerel.vstv.ui.product;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FeaturedPlaybackHandler extends Handler {
    final FeaturedDetailActivity activity;

    FeaturedPlaybackHandler(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // Message 100 polls once per second using whole seconds from videoView, and the
                // countdown shows only in the last 30. For example, duration 95 and position 70
                // give remain 25, so updateCountdown(25) runs. A zero duration, a zero remain or a
                // not-started state stops polling and hides the tip.
                int duration = activity.videoView.getDuration() / 1000;
                int remain = duration - activity.videoView.getCurrentPosition() / 1000;
                if (duration != 0 && remain != 0 && activity.started) {
                    if (remain <= 30)
                        activity.updateCountdown(remain);
                    sendEmptyMessageDelayed(100, 1000);
                } else {
                    this.removeMessages(100);
                    activity.countdownPlayTipContainer.setVisibility(View.INVISIBLE);
                }
                break;
            case 101:
                this.removeMessages(101);
                activity.hideBottomPanel();
                break;
            case 102:
                this.removeMessages(102);
                activity.hideLeftPanel();
                break;
            case 103:
                activity.showControlKeyTip(false);
                break;
            default:
                break;
        }
    }
}
