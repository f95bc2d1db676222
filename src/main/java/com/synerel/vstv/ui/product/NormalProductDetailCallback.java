/*
 * Handles the product-detail request. It dismisses the loading dialog first on both paths, then
 * applies the sale properties when a detail arrives. A null detail or a failed call starts
 * MainActivity when activityManager lists just one activity. Otherwise it shows a finishing dialog
 * with the product-off message.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.NormalProductDetail;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class NormalProductDetailCallback implements APIUtils.APICallback {
    final NormalProductDetailActivity activity;

    NormalProductDetailCallback(NormalProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        LoadingDialogHelper.dismiss2();
        activity.productDetail = (NormalProductDetail) data;
        try {
            if (activity.productDetail == null) {
                if (AppInstance.activityManager.getActivities().size() == 1) {
                    MainActivity.start(activity);
                } else {
                    DialogUtils.showFinishDialog(activity, R.string.fail_product_off);
                }
            } else {
                activity.applySaleProperty();
            }
            // The page is tracked on success even when the detail is null. Exceptions from this
            // block are printed and swallowed, so a failure here leaves the screen as it is.
            activity.trackPage("page_viptv_commodity_detail_normal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(ParamEntry errors) {
        LoadingDialogHelper.dismiss2();
        if (AppInstance.activityManager.getActivities().size() == 1) {
            MainActivity.start(activity);
        } else {
            DialogUtils.showFinishDialog(activity, R.string.fail_product_off, errors);
        }
    }
}
