/*
 * Lets the Menu key open the proxy settings screen from a dialog: on key-down, it starts
 * SetProxyActivity from the stored context and dismisses the dialog.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.synerel.vstv.ui.common.SetProxyActivity;

class ProxyMenuKeyListener implements DialogInterface.OnKeyListener {
    final DialogBuilder host;
    final Context context;

    ProxyMenuKeyListener(DialogBuilder host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog,
                         int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context, SetProxyActivity.class);
            context.startActivity(intent);
            dialog.dismiss();

        }

        // Returns false even after handling the key, so the dialog's default key processing still
        // receives the event.
        return false;
    }

}
