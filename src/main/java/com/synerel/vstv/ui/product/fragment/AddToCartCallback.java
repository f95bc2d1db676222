/*
 * Handles the server reply to an add-to-cart request started by PurchaseFragment.addToCart, and
 * dismisses the loading dialog on both outcomes. On success it posts a cart refresh event, updates
 * the cart count and opens the cart dialog; on failure it shows a toast.
 */
package com.synerel.vstv.ui.product.fragment;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.view.LoadingDialogHelper;

class AddToCartCallback implements APIUtils.APICallback {
    final PurchaseFragment fragment;

    AddToCartCallback(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialogHelper.dismiss();
        de.greenrobot.event.EventBus.getDefault().post(new Event.RefreshCartInfo());
        CartCounter.getInstance().refreshCount();
        fragment.showCartDialog();
    }

    @Override
    public void onFailed(ParamEntry error) {
        LoadingDialogHelper.dismiss();
        // A null error, or a text that StringUtils treats as empty or zero, falls back to the
        // fixed message below.
        if(error!=null&&!StringUtils.isEmptyOrZero(error.getText())) {
            ToastUtils.showLong(error.getText());
        }else {
            ToastUtils.showLong("加入购物袋失败，请稍后重试");
        }
    }
}
