/*
 * API callback for a video's linked brand list. On a non-empty result it scrolls the bottom list
 * to the start, loads the brands into activityAdapter as item type 1, caches them under the video
 * id and updates the bottom tip. If the first-key tip is hidden and a first key is pending, it
 * opens the bottom panel once. A null, empty or failed result resets the bottom panel instead.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.FeaturedBrandInfo;
import com.synerel.vstv.data.model.FeaturedVideoInfo;

class FeaturedBrandsCallback implements APIUtils.APICallback {

    final FeaturedDetailActivity activity;
    final FeaturedVideoInfo videoInfo;

    FeaturedBrandsCallback(FeaturedDetailActivity activity, FeaturedVideoInfo videoInfo) {
        this.activity = activity;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            FeaturedBrandInfo[] brands = (FeaturedBrandInfo[]) data;
            if (brands != null && brands.length > 0) {
                activity.bottomRecyclerView.scrollToPosition(0);
                activity.activityAdapter.setItems(1, brands);
                // The cache is cleared entirely once it holds more than five entries, so at most
                // six videos are kept; e.g. with six cached, the next put clears all and stores
                // one.
                if (activity.linkedCache.size() > 5)
                    activity.linkedCache.clear();
                activity.linkedCache.put(String.valueOf(videoInfo.id), brands);
                activity.updateBottomTip(false, false, null);
                if (activity.firstControlKeyTipImage.getVisibility() != View.VISIBLE && activity.firstKeyPending) {
                    activity.firstKeyPending = false;
                    activity.showBottomPanel();
                }
            } else {
                activity.resetBottomPanel();
            }
        } else {
            activity.resetBottomPanel();
        }
    }

    @Override
    public void onFailed(ParamEntry errors) {
        activity.resetBottomPanel();
    }
}
