/*
 * Checks stock before ProductBuyInfoFragment opens the purchase screen. The returned sizes are
 * narrowed to the group whose id equals the product's vipProductId. When that yields null or
 * nothing, the buy button is relabelled, greyed and disabled; otherwise openPurchase runs. Both
 * paths close the loading dialog, and a failure shows a close dialog carrying the error.
 */
package com.synerel.vstv.ui.product.fragment;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class SizeCheckCallback implements APIUtils.APICallback {
    final ProductBuyInfoFragment fragment;

    SizeCheckCallback(ProductBuyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialogHelper.dismiss();
        fragment.sizes = PurchaseFragment.filterSizesByGroup(result, String.valueOf(fragment.productDetail.vipProductId));
        if (fragment.sizes==null||fragment.sizes.length <= 0) {
            fragment.buyButton.setText(R.string.product_num_zero);
            fragment.buyButton.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
            fragment.buyButton.setEnabled(false);
        }else{
            fragment.openPurchase();
        }
    }

    @Override
    public void onFailed(ParamEntry error) {
        LoadingDialogHelper.dismiss();
        DialogUtils.showCloseDialog(fragment.context, R.string.fail_to_get_data,error);
    }
}
