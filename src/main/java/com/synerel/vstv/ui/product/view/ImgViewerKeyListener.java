/*
 * Key listener for ImgViewerPopup's content view that always returns false, leaving every key
 * event to normal handling.
 */
package com.synerel.vstv.ui.product.view;

import android.view.KeyEvent;
import android.view.View;

class ImgViewerKeyListener implements View.OnKeyListener {

    final ImgViewerPopup owner;

    ImgViewerKeyListener(ImgViewerPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}
