/*
 * Two static helpers: one asks ConnectivityUtils whether the device is connected, the other hands
 * DialogUtils an entry carrying only the failure code and no message.
 */
package com.synerel.vstv.utils;

import android.content.Context;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ConnectivityUtils;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return ConnectivityUtils.isConnected(context);
    }

    /**
     * Toasts the message shown for a network failure (code -101).
     */
    public static void showNetworkError(Context context) {
        DialogUtils.showToast(new ParamEntry(-101, null));
    }
}
