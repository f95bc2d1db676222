/*
 * API callback for loading one video. On success it selects curPos in channelAdapter, clears any
 * mark for it and shows the loading view. On failure it hides the first-key tip and the loading
 * view, may mark the position, then either shows the error dialog or advances to the next
 * position.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.FeaturedVideoInfo;

class FeaturedVideoCallback implements APIUtils.APICallback {

    final FeaturedDetailActivity activity;
    final FeaturedVideoInfo videoInfo;

    FeaturedVideoCallback(FeaturedDetailActivity activity, FeaturedVideoInfo videoInfo) {
        this.activity = activity;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onSuccess(Object data) {
        activity.channelAdapter.setSelectedPosition(activity.curPos);
        if (activity.playedMarks.containsKey(String.valueOf(activity.curPos)))
            activity.playedMarks.remove(String.valueOf(activity.curPos));
        if (activity.loadingLayout.getVisibility() == View.INVISIBLE)
            activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(ParamEntry errors) {
        if (activity.firstControlKeyTipImage.getVisibility() == View.VISIBLE && activity.firstKeyPending) {
            activity.firstKeyPending = false;
            activity.firstControlKeyTipImage.setVisibility(View.INVISIBLE);
        }

        if (activity.loadingLayout.getVisibility() == View.VISIBLE)
            activity.loadingLayout.setVisibility(View.INVISIBLE);

        // The position is marked only when the error text equals this video's leVideoId. Other
        // errors leave playedMarks unchanged, so they do not count toward the all-marked check
        // below.
        if (errors.getText() != null && errors.getText().equals(videoInfo.leVideoId))
            activity.markPlayed(activity.curPos);

        // When the mark count equals videoList's length, e.g. three of three, the error dialog is
        // shown instead of advancing again.
        if (activity.playedMarks.size() == activity.videoList.length) {
            activity.showErrorDialog();
        } else {
            if (activity.videoList.length > 1)
                ToastUtils.showLong("该视频无法播放，即将为您播放下一个视频");
            activity.playPosition(activity.nextPosition());
        }
    }
}
