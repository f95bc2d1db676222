/*
 * Handles both buttons of the add-to-cart success dialog. The button passed in opens the shopping
 * cart, and any other clicked view finishes the hosting activity, which is cast to BaseActivity.
 * Each path logs its own event, and the dialog is dismissed after either one.
 */
package com.synerel.vstv.ui.product.fragment;

import android.view.View;
import android.widget.Button;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.shoppingcart.ShoppingCartActivity;

class CartDialogClickListener implements View.OnClickListener {
    final PurchaseFragment fragment;
    final Button button;

    CartDialogClickListener(PurchaseFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            CpEvent.trig("active_viptv_shoppingbag_into");
            ShoppingCartActivity.start(fragment.context, 170);
        } else {
            CpEvent.trig("active_viptv_shoppingbag_back");
            ((BaseActivity) fragment.context).finish();
        }
        fragment.cartDialog.dismiss();
    }
}
