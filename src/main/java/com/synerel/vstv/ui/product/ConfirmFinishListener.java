/*
 * Dialog button callback that finishes NormalProductListActivity on any button, ignoring the
 * button's name and number.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.view.DialogHelper;

class ConfirmFinishListener implements DialogHelper.ButtonCallback {
    final NormalProductListActivity activity;

    ConfirmFinishListener(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(String buttonName, int buttonNumber) {
        activity.finish();
    }
}
