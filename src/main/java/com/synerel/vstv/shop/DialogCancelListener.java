/*
 * Runs when the login dialog is cancelled: it stops the polling of the QrLoginDialog, then reports
 * false to the caller's LoginCallback.
 */
package com.synerel.vstv.shop;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final UserManager userManager;
    final QrLoginDialog qrDialog;
    final UserManager.LoginCallback callback;

    DialogCancelListener(UserManager userManager, QrLoginDialog qrDialog, UserManager.LoginCallback callback) {
        this.userManager = userManager;
        this.qrDialog = qrDialog;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        qrDialog.stopPolling();
        callback.onResult(false);
    }

};
