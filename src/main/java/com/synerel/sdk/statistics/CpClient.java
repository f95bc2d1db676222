/*
 * Builds one client-start record from CpConfig values and live device state, and passes it to
 * Statistics for recording. Callers use start, which raises the static isStart flag and stores the
 * launch source on a lazily created shared instance before calling build. build reads that source
 * back through the static client field, so it relies on start having created the instance first.
 * The APN query and the device-id lookup swallow their exceptions, so a failure in either leaves
 * only that field unset.
 */
package com.synerel.sdk.statistics;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.ClientParam;
import com.synerel.sdk.statistics.util.Utils;

public class CpClient {

    public final static String FROM_NORMAL = "0";
    public final static String FROM_NOTIFY = "1";
    public final static String FROM_ALIPAY = "2";

    private static CpClient client;
    public static boolean isStart = false;
    private String start_from = FROM_NORMAL;

    /**
     * Creates the shared instance on first use and returns the same one afterwards.
     */
    private static CpClient getIns() {
        if (null == client)
            client = new CpClient();
        return client;
    }


    public static void start() {
        start(FROM_NORMAL);
    }

    /**
     * @param start_from 开始启动来源，0 - 正常启动；1 - 推送启动；2 - 支付宝启动
     */
    public static void start(String start_from) {
        isStart = true;
        CpClient instance = getIns();
        instance.start_from = start_from;
        ClientParam param = instance.build();
        Statistics.getInstance().Record(param);
    }


    /**
     * Turns an empty string into null, so blank config values are sent as null; for example ""
     * gives null and "abc" gives "abc".
     */
    private static String formalValue(String str) {
        if (null != str && str.length() > 0)
            return str;
        return null;
    }

    private ClientParam build() {
        Context context = BaseApplication.getInstance();
        ClientParam param = new ClientParam();
        // Wall-clock millis shifted by CpConfig.time_deviation; for example 1000 plus a deviation
        // of 50 gives "1050".
        param.app_create_time = String.valueOf(System.currentTimeMillis() + CpConfig.time_deviation);
        param.app_name = CpConfig.app_name;
        param.app_version = Utils.getVersion();
        param.app_source = CpConfig.app_source;   // 下载渠道
        param.screen_resolution = Utils.getScreenWidth() + "*" + Utils.getScreenHeight();
        param.longitude = CpConfig.longitude;     // 经度
        param.latitude = CpConfig.latitude;       // 纬度
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = null;
        if (manager != null) {
            simOperator = manager.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                // The test asks whether the SIM operator string is a prefix of each constant, so a
                // full code such as "46001" matches only the second branch, while a shorter value
                // such as "460" already matches the first; anything unmatched becomes null.
                if ("46000".startsWith(simOperator) || "46002".startsWith(simOperator))
                    simOperator = "CMCC";
                else if ("46001".startsWith(simOperator))
                    simOperator = "CUCC";
                else if ("46003".startsWith(simOperator))
                    simOperator = "CTCC";
                else
                    simOperator = null;
            } else
                simOperator = null;
        }
        param.service_providers = simOperator;
        param.location = formalValue(CpConfig.location);
        param.campain_id = CpConfig.campain_id;
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = cManager.getActiveNetworkInfo();
        // An active network of type wifi gives "wifi", any other active type gives "wwan", and no
        // active network gives "unconnected".
        param.source_channel = null != wifiNetInfo ? ConnectivityManager.TYPE_WIFI == wifiNetInfo.getType() ? "wifi" : "wwan" : "unconnected";    // 来源信道
        param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
        param.warehouse = CpConfig.warehouse;
        // Read through the static field rather than this; start always calls build on the instance
        // that getIns returns, so both refer to the same object.
        param.start_from = client.start_from;
        param.device_token = CpConfig.device_token;
        Cursor cur = null;
        try {
            // Reads the row marked current in the carrier table; a null cursor or any query
            // failure ends in the empty catch and leaves apn unset.
            cur = context.getContentResolver().query(Uri.parse("content://telephony/carriers"), null, "current = ?", new String[]{"1"}, null);
            if (cur.moveToFirst()) {
                param.apn = cur.getString(cur.getColumnIndex("apn"));
            }
        } catch (Exception ignored) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        try {
            // Any exception here is swallowed, and imei then keeps its default value.
            param.imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception ignored) {
        }
        param.idfv = "";
        param.user_group = formalValue(CpConfig.user_group);
        param.user_class = formalValue(CpConfig.user_class);
        param.push_flag = CpConfig.push_flag;
        return param;
    }


}
