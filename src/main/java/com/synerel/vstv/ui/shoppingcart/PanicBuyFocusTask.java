/*
 * Runnable the cart screen posts to move focus onto the panic-buy button later.
 */
package com.synerel.vstv.ui.shoppingcart;

class PanicBuyFocusTask implements Runnable {
    final ShoppingCartActivity activity;

    PanicBuyFocusTask(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.panicBuyButton.requestFocus();
    }
}
