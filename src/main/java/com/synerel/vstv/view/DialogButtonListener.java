/*
 * Handles clicks on the dialog's buttons by dismissing the dialog first, then routing the click by
 * view id to the builder's negative or positive listener, if that listener is set.
 */
package com.synerel.vstv.view;

import android.app.Dialog;
import android.view.View;

import com.synerel.vstv.R;

class DialogButtonListener implements View.OnClickListener {
    final DialogBuilder host;
    final Dialog dialog;

    DialogButtonListener(DialogBuilder host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A click from a view with any other id only dismisses the dialog.
        switch (v.getId()) {
            case R.id.tvdialog_content_negative:
                if (this.host.negativeListener != null) {
                    this.host.negativeListener.onClick(v);
                }
                break;
            case R.id.tvdialog_content_positive:
                if (this.host.positiveListener != null) {
                    this.host.positiveListener.onClick(v);
                }
                break;
        }
    }
}
