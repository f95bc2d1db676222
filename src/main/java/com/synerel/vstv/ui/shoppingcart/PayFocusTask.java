/*
 * Runnable the cart screen posts to move focus onto the pay button later.
 */
package com.synerel.vstv.ui.shoppingcart;

class PayFocusTask implements Runnable {
    final ShoppingCartActivity activity;

    PayFocusTask(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payButton.requestFocus();
    }
}
