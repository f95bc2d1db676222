/*
 * When the dialog is cancelled, dismisses it and calls one builder listener with a null view,
 * because no button was pressed.
 */
package com.synerel.vstv.view;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogBuilder host;

    DialogCancelListener(DialogBuilder host) {
        this.host = host;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        // The negative listener takes priority, so a dialog with both listeners treats a cancel as
        // a negative answer.
        if (this.host.negativeListener != null) {
            this.host.negativeListener.onClick(null);
        } else if (this.host.positiveListener != null) {
            this.host.positiveListener.onClick(null);
        }
    }
}
