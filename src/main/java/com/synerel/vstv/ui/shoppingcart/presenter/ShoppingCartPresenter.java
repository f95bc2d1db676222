/*
 * Presenter contract: loading and checkout, plus lifecycle hooks from CountdownCallback.
 */
package com.synerel.vstv.ui.shoppingcart.presenter;

import com.synerel.vstv.countdown.CountdownCallback;

public interface ShoppingCartPresenter extends CountdownCallback {
    void loadCart();
    void checkout();
}
