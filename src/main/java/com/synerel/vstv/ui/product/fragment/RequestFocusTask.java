/*
 * Gives the add-to-cart button focus; showContent posts it so it runs after the current UI
 * message.
 */
package com.synerel.vstv.ui.product.fragment;

class RequestFocusTask implements Runnable {
    final PurchaseFragment fragment;

    RequestFocusTask(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.addToCartButton.requestFocus();
    }
}
