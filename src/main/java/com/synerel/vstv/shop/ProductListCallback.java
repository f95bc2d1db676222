/*
 * Handles the brand product-list answer that ProductNavigator.openPlateItem requests for
 * non-normal brand items. It dismisses the loading dialog first. It then opens ProductListActivity
 * with the plate item's brand id and image plus the response, or shows the brand-off dialog when
 * the request fails.
 */
package com.synerel.vstv.shop;

import android.content.Context;

import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.data.response.ProductListResponse;
import com.synerel.vstv.ui.product.ProductListActivity;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

final class ProductListCallback implements APIUtils.APICallback {

    final Context context;
    final PlateItemInfo item;

    ProductListCallback(Context context, PlateItemInfo item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialogHelper.dismiss2();
        ProductListResponse response = (ProductListResponse) result;
        // A response with no brand, a null list or an empty list is treated as an unavailable
        // brand rather than shown as an empty page.
        if (response.brand == null || response.list == null || response.list.length == 0) {
            DialogUtils.showCloseDialog(context,R.string.fail_bandd_off2);
        }else{
            ProductListActivity.start(context, item.brand_id, item.image, (ProductListResponse) result);
        }

    }

    @Override
    public void onFailed(com.synerel.sdk.api.ParamEntry apiError) {
        LoadingDialogHelper.dismiss2();
        DialogUtils.showCloseDialog(context,R.string.fail_bandd_off2, apiError);
    }

};
