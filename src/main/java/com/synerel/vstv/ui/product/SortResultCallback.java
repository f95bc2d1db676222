/*
 * Handles a full page reload. It replaces the activity's products with the response, updates the
 * total and its label, and sets loadingMore by comparing the adapter's count with the total. It
 * then reports success or failure to the optional ResultCallback.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.NormalProductListResponse;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.LoadingDialogHelper;

class SortResultCallback implements APIUtils.APICallback {

    final NormalProductListActivity activity;
    final NormalProductListActivity.ResultCallback callback;

    SortResultCallback(NormalProductListActivity activity, NormalProductListActivity.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        LoadingDialogHelper.dismiss();
        if (!activity.isFinishing()) {
            NormalProductListResponse response = (NormalProductListResponse) data;
            activity.products = response.products;

            activity.adapter.setProducts(activity.products, 4);

            if (activity.totalCount != response.total) {
                Logger.debug("update total from %d to %d after sort", activity.totalCount, response.total);
                activity.totalCount = response.total;
                activity.totalText.setText("共 " + activity.totalCount + " 件");
            }

            // A count different from the total clears loadingMore. A matching count sets it, and
            // above 8 items also calls the adapter's loadMore; for example, 20 of 20 does both.
            if (activity.adapter.getItemCount() != activity.totalCount) {
                activity.loadingMore = false;
            } else {
                activity.loadingMore = true;
                if (activity.products.size() == activity.totalCount && activity.totalCount > 8) {
                    activity.adapter.loadMore();
                }
            }

            // The callback runs only after the list and total are updated, so a sort or filter is
            // committed once the page shows it. The callback may be null.
            if (this.callback != null) {
                this.callback.onResult(true);
            }
        }
    }

    @Override
    public void onFailed(ParamEntry e) {
        LoadingDialogHelper.dismiss();
        if (!activity.isFinishing()) {
            DialogUtils.showToast(e);
            if (this.callback != null) {
                this.callback.onResult(false);
            }
        }
    }
}
