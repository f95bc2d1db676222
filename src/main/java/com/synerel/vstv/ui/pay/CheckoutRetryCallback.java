/*
 * Handles the answer from the checkout-amount retry dialog. A true result reloads the checkout
 * amount through the parent's activity, and any other result finishes that activity.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.vstv.utils.DialogUtils;

class CheckoutRetryCallback implements DialogUtils.ResultCallback {
    final CheckoutAmountCallback parent;

    CheckoutRetryCallback(CheckoutAmountCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean issuc) {
        if (issuc) {
            this.parent.activity.loadCheckoutAmount();
        } else {
            this.parent.activity.finish();
        }
    }
}
