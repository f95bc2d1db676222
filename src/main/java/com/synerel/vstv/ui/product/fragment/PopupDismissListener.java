/*
 * Dismiss listener for the QR popup; onDismiss is empty, so closing the popup triggers no further
 * action.
 */
package com.synerel.vstv.ui.product.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PurchaseBaseFragment.QrPopup owner;

    PopupDismissListener(PurchaseBaseFragment.QrPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onDismiss() {
    }
}
