/*
 * API callback for a video's linked products; it loads activityAdapter with item type 2. A
 * non-empty array is shown from the top, cached by video id (cleared once over five entries) and
 * reflected in the bottom tip. If the first-key tip is hidden and a first key is pending, the
 * bottom panel opens once. Null, empty or failed results reset the bottom panel.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.FeaturedProductInfo;
import com.synerel.vstv.data.model.FeaturedVideoInfo;

class FeaturedProductsCallback implements APIUtils.APICallback {

    final FeaturedDetailActivity activity;
    final FeaturedVideoInfo videoInfo;

    FeaturedProductsCallback(FeaturedDetailActivity activity, FeaturedVideoInfo videoInfo) {
        this.activity = activity;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            FeaturedProductInfo[] products = (FeaturedProductInfo[]) data;
            if (products != null && products.length > 0) {
                activity.bottomRecyclerView.scrollToPosition(0);
                activity.activityAdapter.setItems(2, products);
                if (activity.linkedCache.size() > 5)
                    activity.linkedCache.clear();
                activity.linkedCache.put(String.valueOf(videoInfo.id), products);
                // With exactly one product, its product_id is passed to updateBottomTip; with two
                // or more, the id is null, e.g. three products give updateBottomTip(false, true,
                // null).
                if (products != null && products.length == 1) {
                    activity.updateBottomTip(false, true, String.valueOf(products[0].product_id));
                } else
                    activity.updateBottomTip(false, true, null);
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
