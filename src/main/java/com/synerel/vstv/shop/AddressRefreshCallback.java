/*
 * Passes the answer of a DataService address request back into AddressInfoCache. On success it
 * clears the cache's refreshing flag, stores the array through updateAddresses, then hands the
 * stored array to the caller's callback. On failure it only clears the flag and forwards the
 * error. The caller's callback may be null on both paths.
 */
package com.synerel.vstv.shop;

import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.utils.Logger;

class AddressRefreshCallback implements APIUtils.APICallback {

    final AddressInfoCache cache;
    final AddressInfoCache.AddressCallback callback;

    AddressRefreshCallback(AddressInfoCache cache, AddressInfoCache.AddressCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        cache.refreshing = false;
        Logger.info("refresh address success.");
        cache.updateAddresses((AddressInfo[]) result);
        if (callback != null)
            callback.onSuccess(cache.addresses);
    }

    @Override
    public void onFailed(com.synerel.sdk.api.ParamEntry param) {
        cache.refreshing = false;
        if (callback != null)
            callback.onFailed(param);
    }

}
