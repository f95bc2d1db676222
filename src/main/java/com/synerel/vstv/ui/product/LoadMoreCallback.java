/*
 * Appends one more page of products to NormalProductListActivity. New items go to the end of the
 * shared products list and the adapter is told the inserted range. The total label follows the
 * server's total, and loadingMore is cleared only when a full page of 32 arrives or the request
 * fails.
 */
package com.synerel.vstv.ui.product;

import android.os.Build;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.NormalProductListResponse;
import com.synerel.vstv.utils.Logger;

class LoadMoreCallback implements APIUtils.APICallback {

    final NormalProductListActivity activity;

    LoadMoreCallback(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17 ? !activity.isFinishing() && !activity.isDestroyed() : !activity.isFinishing()) {
            NormalProductListResponse response = (NormalProductListResponse) data;
            if (response.products == null || response.products.size() == 0) {
                return;
            }
            // Example: with 64 items shown and 32 returned, start is 64 and positions 64 to 95 are
            // reported as inserted.
            int start = activity.products.size();
            activity.products.addAll(response.products);

            activity.productListView.getAdapter().notifyItemRangeInserted(start, response.products.size());

            int newCnt = response.products.size();
            // A total of 0 in the response leaves both the count and the label as they are.
            if (response.total != 0 && (activity.totalCount != response.total)) {
                Logger.info(String.format("update total from %d to %d", activity.totalCount, response.total));
                activity.totalCount = response.total;
                activity.totalText.setText("共 " + activity.totalCount + " 件");
            }

            // only a full page allows loading more
            if (newCnt == 32) {
                activity.loadingMore = false;
            } else {
                Logger.debug("don't load more as new add %d/%d", newCnt, 32);
            }
        }
    }

    @Override
    public void onFailed(ParamEntry entry) {
        if (!activity.isFinishing()) {
            ToastUtils.showToast(R.string.page_load_fail);
            activity.loadingMore = false;
        }
    }

}
