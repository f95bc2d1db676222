/*
 * Wraps the caller's LoginCallback for QrLoginDialog. Whatever result the QR login reports, it
 * first dismisses the login dialog, then passes the same true or false on to the wrapped callback.
 */
package com.synerel.vstv.shop;

import android.app.Dialog;

class DialogLoginCallback implements UserManager.LoginCallback {

    final UserManager userManager;
    final Dialog dialog;
    final UserManager.LoginCallback callback;

    DialogLoginCallback(UserManager userManager, Dialog dialog, UserManager.LoginCallback callback) {
        this.userManager = userManager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean ok) {
        dialog.dismiss();
        callback.onResult(ok);
    }

};
