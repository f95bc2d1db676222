/*
 * Bridges a dialog button callback to a yes/no result, so callers of the retry dialog deal only
 * with a boolean.
 */
package com.synerel.vstv.utils;

import com.synerel.vstv.view.DialogHelper;

final class DialogResultAdapter implements DialogHelper.ButtonCallback {
    final DialogUtils.ResultCallback callback;

    DialogResultAdapter(DialogUtils.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onButtonClick(String param, int type) {
        // Button type 1 maps to true, and any other type maps to false.
        if (type == 1) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }
}
