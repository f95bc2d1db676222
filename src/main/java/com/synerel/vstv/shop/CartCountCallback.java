/*
 * Applies a shopping-cart count answer to CartCounter. A success notifies listeners only when the
 * count differs from the stored one, so refreshes that return the same number stay silent. A
 * failure always resets the count to 0 and notifies.
 */
package com.synerel.vstv.shop;

import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.ShoppingCartCountResponse;

class CartCountCallback implements APIUtils.APICallback {

    final CartCounter counter;

    CartCountCallback(CartCounter counter) {
        this.counter = counter;
    }

    @Override
    public void onSuccess(Object result) {
        ShoppingCartCountResponse resp = (ShoppingCartCountResponse) result;
        if (resp.count != counter.count) {
            counter.count = resp.count;
            counter.notifyListeners(counter.count);
        }
    }

    @Override
    public void onFailed(com.synerel.sdk.api.ParamEntry apiError) {
        counter.count = 0;
        counter.notifyListeners(counter.count);
    }

};
