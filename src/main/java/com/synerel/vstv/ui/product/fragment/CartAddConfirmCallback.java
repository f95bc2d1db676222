/*
 * Resumes an add-to-cart after the login prompt: on a successful login it adds the current
 * selected size and amount, and a failed login does nothing.
 */
package com.synerel.vstv.ui.product.fragment;

import com.synerel.vstv.shop.UserManager;

class CartAddConfirmCallback implements UserManager.LoginCallback {
    final PurchaseFragment fragment;

    CartAddConfirmCallback(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            int amount = fragment.amountSelectView.getCurAmount();
            fragment.addToCart(fragment.sizeAdapter.getSelectedSize(), amount);
        }
    }
}
