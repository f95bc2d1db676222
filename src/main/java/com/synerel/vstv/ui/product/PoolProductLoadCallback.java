/*
 * Applies one page of pool products to the list activity. The showLoading flag picks between two
 * kinds of load. A first load replaces the product list, sets the position text and signals the
 * LoadCallback. A follow-up load appends items and notifies the adapter of the inserted range.
 * Both kinds clear loadingInProgress so the next load can start.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.NormalProductListResponse;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class PoolProductLoadCallback implements APIUtils.APICallback {
    final PoolProductListActivity activity;
    final PoolProductListActivity.LoadCallback callback;

    PoolProductLoadCallback(PoolProductListActivity activity, PoolProductListActivity.LoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        LoadingDialogHelper.dismiss2();
        NormalProductListResponse result = (NormalProductListResponse) object;
        if (result.products != null && result.products.size() > 0) {
            // page advances only when products arrived, so an empty reply leaves the next request
            // on the same page.
            activity.page++;
        }
        if (activity.showLoading) {
            if (result.products != null && result.products.size() > 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
                activity.showLoading = false;
                activity.totalCount = result.total;
                // For example, a total of 120 shows "1/120件".
                activity.positionText.setText("1/" + activity.totalCount + "件");
                if (activity.products != null) {
                    activity.products.clear();
                }
                activity.products = result.products;
                activity.adapter.setProducts(activity.products, 4);
                activity.recyclerView.scrollToPosition(0);
                // A reply with fewer than 32 items sets hasMore to false, ending paging; 32 or
                // more keeps it true.
                if (activity.products.size() < 32) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                }
                if (activity.totalCount > 8) {
                    activity.adapter.loadMore();
                }
            } else {
                activity.hasMore = false;
                activity.positionText.setText("0件");
            }
            activity.loadingInProgress = false;
        } else {
            if (result.products != null && result.products.size() > 0) {
                if (activity.totalCount != result.total) {
                    activity.totalCount = result.total;
                }
                // The size before addAll is the first inserted position. For example, 32 existing
                // items plus 32 new ones notify positions 32 to 63.
                int prevTotal = activity.products.size();
                activity.products.addAll(result.products);
                activity.adapter.notifyItemRangeInserted(prevTotal, result.products.size());
                if (result.products.size() < 32) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                }
            } else {
                activity.hasMore = false;
            }
            activity.loadingInProgress = false;
        }
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        LoadingDialogHelper.dismiss2();
        // Cleared here too, or no later load would start.
        activity.loadingInProgress = false;
        if (callback != null) {
            callback.onFailure();
        }
        // Only a first load shows the finish dialog; a failed follow-up load ends after the flag
        // reset and the failure signal.
        if (activity.showLoading) {
            DialogUtils.showFinishDialog(activity, paramEntry.getText());
        }
    }
}
