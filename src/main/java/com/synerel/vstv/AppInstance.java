/*
 * Application subclass that, on creation, exposes itself through several static fields, loads the
 * stored warehouse settings and a spacing dimension, runs AppConfig and AppInitializer, and
 * records the device id. The static fields hold app-wide state for other code to read. The
 * instance keeps a list of open BaseActivity objects, maintained through addActivity and
 * removeActivity, which exitApp and finishAllActivities walk to close them. restart runs the
 * statistics setup once, guarded by finishing.
 */
package com.synerel.vstv;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.util.DeviceUtils;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.exception.CrashHandler;
import com.synerel.vstv.tracking.StatisticsConfigurer;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.utils.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class AppInstance extends BaseApplication {

    public static String catId;
    public static String sourceId;

    public static int spaceSize;

    public static boolean exiting = false;

    public static boolean restarting = false;

    public static boolean initialized = false;

    public static boolean debugMode = false;

    public static int launchCount = 0;

    public static boolean ready = false;

    private static boolean finishing = false;

    public static String warehouse;

    public static String warehouseProvince;

    public static String appSource;

    public static String campaignId;

    public static String deviceId;

    public static String channel;

    public static String channelName;

    public static String sectionName;

    public static String marsCid;

    public static boolean showSku;

    public static boolean showSn;

    public static boolean telEnabled;

    public static String serviceTel;

    /**
     * Registry of live activities; getActivities returns this same list, so callers see and can
     * change it directly.
     */
    private List<BaseActivity> activities = new ArrayList<BaseActivity>();

    public static Context appContext;
    public static AppInstance instance;
    public static AppInstance activityManager;
    public static Context context;

    /**
     * Reports whether restart has already run.
     */
    public static boolean ensureMainHandler() {
        return finishing;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if ("release".equalsIgnoreCase("debug")) {
            CrashHandler handler = CrashHandler.getInstance(this);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

        // These statics are assigned before AppConfig.init and AppInitializer.initialize run, so
        // code called from there can already read appContext, instance or context.
        appContext = this;
        instance = this;
        activityManager = this;
        context = this;
        warehouse = Prefs.getStringFromApp("warehouse");
        warehouseProvince = Prefs.getStringFromApp("warehouse_privince");
        spaceSize = getResources().getDimensionPixelSize(R.dimen.space_10);
        AppConfig.init(this);
        initOthers();
        AppInitializer.initialize(this);
        initDeviceId();
    }

    void initOthers() {

    }

    public static void restart() {
        // finishing is never reset here, so only the first call clears exiting and configures
        // statistics.
        if (!finishing) {
            finishing = true;
            exiting = false;
            StatisticsConfigurer.configure(appContext);
        }
    }

    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    public void exitApp() {
        for (BaseActivity baseActivity : activities) {
            baseActivity.finish();
        }
        // finish() only schedules each activity's teardown; the process is then killed at once.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void finishAllActivities() {
        for (BaseActivity baseActivity : activities) {
            baseActivity.finish();
        }
    }

    public List<BaseActivity> getActivities() {
        return activities;
    }

    private void initDeviceId() {
        deviceId = DeviceUtils.getDeviceId();
    }
}
