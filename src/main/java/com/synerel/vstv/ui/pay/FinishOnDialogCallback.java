/*
 * Dialog button handler that finishes PayActivity whichever button was clicked, ignoring both the
 * text and the code.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.vstv.view.DialogHelper;

class FinishOnDialogCallback implements DialogHelper.ButtonCallback {
    final PayActivity activity;

    FinishOnDialogCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(String text,
                              int buttonCode) {
        this.activity.finish();
    }
}
