/*
 * Loads the size list for ProductBuyInfoFragment. On success it stores the raw array, lets the
 * fragment pick an available size, then refreshes the buy button, which sees that selection
 * because it runs second. On failure the button gets the product_num_zero text, a greyed
 * background and is disabled.
 */
package com.synerel.vstv.ui.product.fragment;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ProductSize;

class SizeListCallback implements APIUtils.APICallback {
    final ProductBuyInfoFragment fragment;

    SizeListCallback(ProductBuyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.sizes = (ProductSize[]) result;
        fragment.selectAvailableSize(fragment.sizes);
        fragment.updateButtonState();
    }

    @Override
    public void onFailed(ParamEntry error) {
        fragment.buyButton.setText(R.string.product_num_zero);
        fragment.buyButton.setBackgroundDrawable(fragment.context.getResources().getDrawable(R.drawable.product_instantly_have_btn_bg_unuse));
        fragment.buyButton.setEnabled(false);
    }
}
