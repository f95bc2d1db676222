/*
 * Static helpers for the statistics code: null and empty checks, network and proxy detection,
 * screen size, app version and a persistent device id. Methods that need a Context take it from
 * BaseApplication.getInstance(), so they assume the application object already exists. getMid
 * caches the id in a static field that is backed by shared preferences through PreferencesUtils.
 */
package com.synerel.sdk.statistics.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.DisplayMetrics;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.uuid.DeviceUuidFactory;

import java.util.UUID;

public class Utils {
    /**
     * Preferences key under which the generated device id is persisted.
     */
    private static final String VIP_MID_KEY = "VIPS_statistics_MID";
    private static String mid = null;

    public static boolean isWap() {
        // Any default proxy host counts as a WAP-style connection.
        return Proxy.getDefaultHost() != null;
    }

    /**
     * The equals check also catches an empty string built at runtime, so "" from any source counts
     * as null.
     */
    public static boolean isNull(Object s) {
        return (s == null || s == "" || s.equals(""));
    }

    public static boolean notNull(Object s) {
        return ((s != null) && (s != ""));
    }

    /**
     * Get network availbility
     * 
     * @return true or false
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) BaseApplication.getInstance().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // Returns true as soon as any network reports CONNECTED; a missing service or no
            // networks gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the cached device id, loading or creating and storing it on first use.
     */
    public static String getMid() {
        Application context = BaseApplication.getInstance();
        // Lookup order is the static cache, then the stored preference, then a new UUID from
        // DeviceUuidFactory, which is saved so later launches reuse the same id.
        if (isNull(mid)) {
            mid = PreferencesUtils.getStringByKey(context, VIP_MID_KEY);
            if (isNull(mid)) {
                UUID uuid = DeviceUuidFactory.getDeviceUuid(context);
                mid = uuid.toString();
                PreferencesUtils.addConfigInfo(context, VIP_MID_KEY, mid);
            }

        }
        return mid;
    }

    /**
     * 获取应用版本号
     */
    public static String getVersion() {
        Context context = BaseApplication.getInstance();
        // "Unknown" is kept when the package lookup throws or when versionName is null or empty.
        String version = "Unknown";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                if (!Utils.isNull(packageInfo.versionName)) {
                    version = packageInfo.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取手机宽度
     */
    public static int getScreenWidth() {
        Context context = BaseApplication.getInstance();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取手机高度
     */
    public static int getScreenHeight() {
        Context context = BaseApplication.getInstance();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 比较两个字符串是否相同
     */
    public static boolean isEquals(String str1, String str2) {
        // Two nulls are equal; a null and a non-null value are not.
        return (str1 != null) ? str1.equals(str2) : (str1 == str2);
    }
}
