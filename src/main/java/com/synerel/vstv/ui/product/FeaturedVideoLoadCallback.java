/*
 * Stores the loaded featured video list, fills the channel adapter and starts playing from
 * position 0. A null or empty list is stored but changes nothing else, and a failure is ignored.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.FeaturedVideoInfo;

class FeaturedVideoLoadCallback implements APIUtils.APICallback {
    final FeaturedDetailActivity activity;

    FeaturedVideoLoadCallback(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        activity.videoList = (FeaturedVideoInfo[]) object;
        if (activity.videoList != null && activity.videoList.length > 0) {
            activity.channelAdapter.setVideos(activity.videoList);
            activity.curPos = 0;
            activity.playPosition(activity.curPos);
        }
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {

    }
}
