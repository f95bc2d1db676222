/*
 * Fills the static CpConfig fields for the statistics client with the app name, the channel name,
 * the stored warehouse and the saved time deviation, then calls CpClient.start as the last step,
 * after every assignment.
 */
package com.synerel.vstv.tracking;

import android.content.Context;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.common.Prefs;

public class StatisticsConfigurer {

    public static void configure(Context context) {
        CpConfig.setAppShort("viptv");
        CpFrontBack.uglySet(true, 0);
        CpConfig.app_name = "viptv";
        CpConfig.longitude = "0";
        CpConfig.latitude = "0";
        CpConfig.location = "";
        CpConfig.app_source = AppConfig.getChannelName();
        CpConfig.campain_id = "";
        String warehouse = Prefs.getString(context, "warehouse");
        if (StringUtils.isEmpty(warehouse)) {
        }
        CpConfig.warehouse = warehouse;
        CpConfig.user_group = "";
        CpConfig.user_class = "";
        CpConfig.active_backstage_wake = "active_viptv_backstage_wake";
        CpConfig.active_switching_back = "active_viptv_switching_back";
        // This is read through AppInstance.appContext rather than the context argument, so that
        // field must already be set; AppInstance.onCreate sets it.
        CpConfig.time_deviation = Prefs.getLong(AppInstance.appContext, "TIME_DEVIATION");
        CpClient.start();
    }
}
