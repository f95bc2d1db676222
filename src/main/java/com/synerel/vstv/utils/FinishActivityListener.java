/*
 * Dialog button callback that finishes the Activity the dialog was shown from, whichever button is
 * pressed. It does nothing when the context is not an Activity.
 */
package com.synerel.vstv.utils;

import android.app.Activity;
import android.content.Context;

import com.synerel.vstv.view.DialogHelper;

final class FinishActivityListener implements DialogHelper.ButtonCallback {
    final Context context;

    FinishActivityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onButtonClick(String param, int type) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
