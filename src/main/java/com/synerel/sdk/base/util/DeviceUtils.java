/*
 * Static device helpers: a device id that is read once and then cached, and a check for whether
 * the caller runs on the main thread.
 */
package com.synerel.sdk.base.util;

import android.os.Looper;

import com.synerel.sdk.base.BaseApplication;

public class DeviceUtils {
    static final String TAG   = DeviceUtils.class.getSimpleName();

    private DeviceUtils() {
    }

    private static String deviceId;

    public static String getDeviceId() {
        // The first call needs the application singleton; later calls return the cached value.
        if (deviceId == null) {
            deviceId = new DeviceInfo(BaseApplication.getInstance())
                    .getDeviceId();
        }
        return deviceId;
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null here, so it counts as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static int pendingCount = 0;
    private static int activeCount  = 0;

}
