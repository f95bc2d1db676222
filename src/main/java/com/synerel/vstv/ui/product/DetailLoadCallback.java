/*
 * Stores the loaded product detail on the activity and binds it to the views. A null result shows
 * a finish dialog with the fetch-failure text. A failed request shows a close dialog with the
 * product-off text and the failure entry.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ProductDetail;
import com.synerel.vstv.utils.DialogUtils;

class DetailLoadCallback implements APIUtils.APICallback {
    final ChoiceProductDetailActivity activity;
    DetailLoadCallback(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        activity.productDetail = (ProductDetail) object;
        if (activity.productDetail == null) {
            DialogUtils.showFinishDialog(activity, R.string.fail_to_get_data);
        } else {
            activity.bindProductDetail();
        }
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        DialogUtils.showCloseDialog(activity, R.string.fail_product_off, paramEntry);
    }
}
