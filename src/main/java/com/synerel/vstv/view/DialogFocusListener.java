/*
 * Moves focus to the dialog's positive button once the dialog's layout has been laid out, so key
 * navigation starts on that button.
 */
package com.synerel.vstv.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.synerel.vstv.R;

class DialogFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DialogBuilder host;
    final FrameLayout layout;
    final Dialog dialog;

    DialogFocusListener(DialogBuilder host, FrameLayout layout, Dialog dialog) {
        this.host = host;
        this.layout = layout;
        this.dialog = dialog;
    }

    public void onGlobalLayout() {
        // Unregisters itself first, so focus is requested on a single layout pass rather than
        // being pulled back to the button on every later pass.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        View v = dialog.findViewById(R.id.tvdialog_content_positive);
        if (v != null) {
            v.requestFocus();
        }
    }
}
