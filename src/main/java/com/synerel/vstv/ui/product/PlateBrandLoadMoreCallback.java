/*
 * Appends the next page of brands to PlateBrandListActivity and keeps its total, total label,
 * virtual item and loading flag in step. A page of exactly 30 clears loading; a shorter page
 * leaves it unchanged.
 */
package com.synerel.vstv.ui.product;

import android.os.Build;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.GetPlateBrandListResponse;
import com.synerel.vstv.utils.Logger;

class PlateBrandLoadMoreCallback implements APIUtils.APICallback {

    final PlateBrandListActivity activity;

    PlateBrandLoadMoreCallback(PlateBrandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // Results that arrive after the activity is finishing, or destroyed on API 17 and up, are
        // dropped.
        if (Build.VERSION.SDK_INT >= 17 ? activity.isFinishing() || activity.isDestroyed() : activity.isFinishing()) {
            return;
        }

        GetPlateBrandListResponse response = (GetPlateBrandListResponse) data;
        int addCount = 0;
        if (response.brands != null && response.brands.size() > 0) {
            int start = activity.plateItems.size();
            activity.plateItems.addAll(response.brands);

            activity.listView.getAdapter().notifyItemRangeInserted(start, response.brands.size());
            activity.listView.setItemCount(activity.plateItems.size());

            addCount = response.brands.size();
        } else {
            // An empty page with every item loaded and more than 8 of them adds the virtual item.
            // The same test runs again below for any short page.
            if (activity.plateItems != null && activity.plateItems.size() == activity.total && activity.total > 8) {
                activity.adapter.addVirtualItem();
            }
        }

        if (response.total != 0 && activity.total != response.total) {
            Logger.info(String.format("update total from %d to %d", activity.total, response.total));
            activity.total = response.total;
            // When fromOrigin is 1, the total is stored but the label is not rewritten.
            if (activity.fromOrigin != 1) {
                activity.totalText.setText("共 " + activity.total + " 件");
            }
        }

        // Example: 60 loaded, total 75, 15 returned. The list reaches 75; 15 is not 30, so loading
        // is left as it is; and since 75 equals the total and exceeds 8, the virtual item is
        // added.
        if (addCount == 30) {
            activity.loading = false;
        } else {
            if (activity.plateItems != null && activity.plateItems.size() == activity.total && activity.total > 8) {
                activity.adapter.addVirtualItem();
            }
            Logger.debug("don't load more as new add %d/%d", addCount, 30);
        }
    }

    @Override
    public void onFailed(ParamEntry e) {
        if (!activity.isFinishing()) {
            ToastUtils.showToast(R.string.page_load_fail);
            activity.loading = false;
        }
    }

}
