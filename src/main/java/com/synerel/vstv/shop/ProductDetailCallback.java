/*
 * Handles the product-detail answer requested by ProductNavigator.openProductDetail. Either way it
 * first dismisses the loading dialog shown before the request. A success opens the normal or
 * choice detail activity with the fetched data, passing on the product id, origin and sold-out
 * flag. An empty answer or a failure shows a close dialog with the product-off message instead.
 */
package com.synerel.vstv.shop;

import android.content.Context;

import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.NormalProductDetail;
import com.synerel.vstv.data.model.ProductDetail;
import com.synerel.vstv.ui.product.ChoiceProductDetailActivity;
import com.synerel.vstv.ui.product.NormalProductDetailActivity;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

final class ProductDetailCallback implements APIUtils.APICallback {

    final boolean isNormal;
    final Context context;
    final String productId;
    final int origin;
    final boolean isSaleOut;

    ProductDetailCallback(boolean isNormal, Context context, String productId, int origin, boolean isSaleOut) {
        this.isNormal = isNormal;
        this.context = context;
        this.productId = productId;
        this.origin = origin;
        this.isSaleOut = isSaleOut;
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialogHelper.dismiss2();
        // The normal kind only needs a non-null detail. The choice kind also needs at least one
        // section, so a null or empty section array falls through to the product-off dialog at the
        // end.
        if (isNormal) {
            NormalProductDetail detail = (NormalProductDetail) result;
            if (detail !=null){
                NormalProductDetailActivity.launchDetail(context, productId, detail, origin, isSaleOut);
                return;
            }
        }else{
            ProductDetail detail = (ProductDetail) result;
            if (detail != null && detail.section != null && detail.section.length > 0){
                ChoiceProductDetailActivity.launch(context, productId, result, origin, isSaleOut);
                return;
            }
        }
        DialogUtils.showCloseDialog(context, R.string.fail_product_off);
    }

    @Override
    public void onFailed(com.synerel.sdk.api.ParamEntry apiError) {
        LoadingDialogHelper.dismiss2();
        // The API error is handed to the dialog along with the message.
        DialogUtils.showCloseDialog(context, R.string.fail_product_off, apiError);
    }

};
