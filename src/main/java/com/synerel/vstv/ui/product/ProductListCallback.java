/*
 * Shows a brand's product list once it has loaded, dismissing the loading dialog first on every
 * path. A null or empty list and a failed request both end in the finish dialog with the brand-off
 * text; the failure case also passes the failure entry.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.ProductListResponse;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class ProductListCallback implements APIUtils.APICallback {
    final ProductListActivity activity;

    ProductListCallback(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        LoadingDialogHelper.dismiss2();
        ProductListResponse result = (ProductListResponse) object;
        if (result.list == null || result.list.length == 0) {
            DialogUtils.showFinishDialog(activity, R.string.fail_brand_off);
            return;
        }
        activity.showBrand(result);
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        LoadingDialogHelper.dismiss2();
        DialogUtils.showFinishDialog(activity, R.string.fail_brand_off, paramEntry);
    }
}
