/*
 * Ends an order-list request started by OrderListManager. Both outcomes clear the manager's
 * requesting flag so the next loadOrderList can run. The caller's callback must be non-null, and
 * its onFailed is never called.
 */
package com.synerel.vstv.shop;

import com.synerel.vstv.data.common.APIUtils;

class OrderListCallback implements APIUtils.APICallback {

    final OrderListManager manager;
    final APIUtils.APICallback callback;

    OrderListCallback(OrderListManager manager, APIUtils.APICallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        manager.requesting = false;
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(com.synerel.sdk.api.ParamEntry apiError) {
        manager.requesting = false;
        // a failure is passed on as a success with the value false
        callback.onSuccess(false);
    }

};
