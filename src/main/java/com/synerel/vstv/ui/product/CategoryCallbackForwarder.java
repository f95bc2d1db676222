/*
 * Relays each API success object or failure entry to the wrapped callback unchanged.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;

class CategoryCallbackForwarder implements APIUtils.APICallback {
    final CategoryActivity activity;
    final APIUtils.APICallback callback;

    CategoryCallbackForwarder(CategoryActivity activity, APIUtils.APICallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        // A null wrapped callback turns both results into no-ops instead of throwing.
        if (callback != null) {
            callback.onSuccess(object);
        }
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        if (callback != null) {
            callback.onFailed(paramEntry);
        }
    }
}
