/*
 * Handles the result of the retry dialog shown when the first product list load fails. A positive
 * result reloads the activity's data; any other result finishes the activity.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.utils.DialogUtils;

class ErrorRetryDialogListener implements DialogUtils.ResultCallback {

    final NormalProductListCallback productListCallback;

    ErrorRetryDialogListener(NormalProductListCallback productListCallback) {
        this.productListCallback = productListCallback;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            productListCallback.activity.loadData();
        } else {
            productListCallback.activity.finish();
        }
    }
}
