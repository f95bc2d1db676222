/*
 * Keeps one app-wide copy of the user's address list. DataService fetches it, and updateAddresses
 * replaces it, stamps the server time and posts an AddressInfoChange event on the EventBus.
 * refresh either answers from the copy when the last fetch is under ten minutes old or starts a
 * fetch. That fetch's AddressRefreshCallback writes the result back here before telling the
 * caller. clear drops the copy and zeroes the timestamp.
 */
package com.synerel.vstv.shop;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;

public class AddressInfoCache {

    private static AddressInfoCache instance;
    public static AddressInfoCache getInstance() {
        if (null == instance) {
            synchronized(AddressInfoCache.class) {
                if (null == instance) {
                    instance = new AddressInfoCache();
                }
            }
        }
        return instance;
    }

    AddressInfo[] addresses;
    long lastRefreshTime;
    boolean refreshing = false;

    AddressInfoCache() {

    }

    public int getAddressCount() {
        return addresses != null ? addresses.length : 0;
    }

    public void clear() {
        addresses = null;
        lastRefreshTime = 0;
    }

    public void refresh(boolean skipIfRecent, final AddressCallback callback) {
        Logger.info("refresh address info");
        // Ten minutes is 600000 ms. After clear, lastRefreshTime is 0, so the difference is the
        // whole server time and a fetch always runs.
        if (skipIfRecent && TimeUtils.getServerTimeMillis() - lastRefreshTime <= 10 * 60 * 1000) {
            if (callback != null)
                callback.onSuccess(addresses);
        } else {
            refreshing = true;
            DataService.getAddresss(AppInstance.appContext, new AddressRefreshCallback(this, callback));
        }
    }

    public interface AddressCallback {
        void onSuccess(AddressInfo[] addresses);
        void onFailed(com.synerel.sdk.api.ParamEntry paramEntry);
    }

    public void updateAddresses(AddressInfo[] addrs) {
        lastRefreshTime = TimeUtils.getServerTimeMillis();
        addresses = addrs;
        de.greenrobot.event.EventBus.getDefault().post(new Event.AddressInfoChange());
    }
};
