/*
 * Forwards a button click to the dialog's callback with the stored text and which value 2; with a
 * null callback the click does nothing.
 */
package com.synerel.vstv.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final DialogHelper.ButtonCallback callback;
    final String text;

    CancelClickListener(DialogHelper.ButtonCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onButtonClick(text, 2);
        }
    }
}
