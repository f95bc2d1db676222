/*
 * Keeps an HTTP proxy address and port in Prefs and applies them to the networking code. saveProxy
 * stores and applies a pair, and applySavedProxy reapplies the stored pair. applyProxy passes
 * either the pair or (null, 0) to both BaseHttpClient.setGlobalProxy and com.a.b.a_2.a, depending
 * on isValidProxy. getCurrentProxy builds a java.net.Proxy from the stored pair on demand.
 */
package com.synerel.vstv.shop;

import android.content.Context;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.common.BaseHttpClient;
import com.synerel.vstv.utils.Logger;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxySettings {

    public static void applySavedProxy(Context context) {
        String addr = Prefs.getString(context, "PROXY_IP");
        int port = Prefs.getInt(context, "PROXY_PORT");
        applyProxy(addr, port);
    }

    public static boolean isValidProxy(String addr, int port) {
        if (port < 80 || port > 10000)
            return false;

        if (addr == null || addr.length() < 8)
            return false;

        return true;
    }

    public static void saveProxy(Context context, String addr, int port) {
        // Values are saved as given even when invalid; only the applied setting falls back to
        // (null, 0).
        Prefs.putString(context, "PROXY_IP", addr);
        Prefs.putInt(context, "PROXY_PORT", port);
        applyProxy(addr, port);
    }

    private static void applyProxy(String addr, int port) {
        if (isValidProxy(addr, port)) {
            com.a.b.a_2.a(addr, port);
            BaseHttpClient.setGlobalProxy(addr, port);

            Logger.info("set global proxy = " + addr + " : " + port);
        } else {
            com.a.b.a_2.a(null, 0);
            BaseHttpClient.setGlobalProxy(null, 0);

            Logger.info("clean proxy setting");
        }
    }

    public static Proxy getCurrentProxy() {
        Proxy proxy = null;

        try {
            String addr = Prefs.getString(AppInstance.appContext, "PROXY_IP");
            int port = Prefs.getInt(AppInstance.appContext, "PROXY_PORT");

            // Here a non-empty address and a positive port are enough; the 80 to 10000 range of
            // isValidProxy is not applied.
            if (!StringUtils.isEmptyOrZero(addr) && port > 0) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(addr, port));
            }
        } catch (Exception ex) {
            Logger.debug(ex.getMessage());
        }

        return proxy;
    }
}
