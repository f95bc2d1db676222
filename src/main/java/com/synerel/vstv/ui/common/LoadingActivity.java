/*
 * Startup screen that shows either the startup ad or the VIP animation, then hands off to the main
 * or warehouse screen when that view finishes. While the chosen view plays, it starts the
 * server-time sync and the favorite sync service. While the ad view or the version guide view is
 * visible, key events go to it first.
 */
package com.synerel.vstv.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.ServerTimeService;
import com.synerel.vstv.data.model.AdInfo;
import com.synerel.vstv.service.FavoriteSyncService;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.ui.common.ad.AdManager;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.StartUpAdView;
import com.synerel.vstv.view.StartUpVipView;
import com.synerel.vstv.view.VersionGuideView;

public class LoadingActivity extends Activity {
    private StartUpAdView adView;
    StartUpVipView vipView;
    private VersionGuideView versionGuideView;
    /**
     * Set only when no warehouse is stored; VipFinishHandler reads it to open the warehouse screen
     * instead of the main screen.
     */
    boolean isVipUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);

        vipView = (StartUpVipView) findViewById(R.id.start_up_page_view);
        versionGuideView = (VersionGuideView) findViewById(R.id.version_guide_view);
        adView = (StartUpAdView) findViewById(R.id.start_up_ad_view);

        AppInstance.restart();
        CartCounter.getInstance().refreshCount();

        logDeviceInfo();

        // Without a warehouse, the VIP view always plays and ads are skipped. With one, cached ads
        // show only when AdManager.checkAdValidity accepts them.
        if (StringUtils.isEmptyOrZero(AppInstance.warehouse)) {
            isVipUser = true;
            showVipView();
        } else {
            if (AdManager.checkAdValidity()) {
                showAdView();
            } else {
                showVipView();
            }
        }
        syncServerTime();
        startService(new Intent(this, FavoriteSyncService.class));

    }

    /**
     * Finishing after starting MainActivity takes the loading screen off the back stack.
     */
    void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    void logDeviceInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        float scale = dm.density;
        int densityDpi = dm.densityDpi;
        Logger.info(String.format("tv info width=%d, height=%d, density=%f, DPI=%d", width, height, scale, densityDpi));
    }

    /**
     * Requests startup ads with a null callback, so nothing here waits for them, then syncs server
     * time. ServerSyncCallback continues with merged data on success.
     */
    void syncServerTime() {
        AdManager.fetchStartUpAds(AppInstance.appContext, null);
        ServerTimeService.syncServerTime(AppInstance.appContext, new ServerSyncCallback(this));
    }

    private void showAdView() {
        AdInfo[] ads = AdManager.loadCachedAds();
        adView.setVisibility(View.VISIBLE);
        adView.setFinishInterface(new AdFinishHandler(this));
        adView.setData(ads);
    }

    private void showVipView() {
        vipView.setVisibility(View.VISIBLE);
        vipView.setAnimFinishInterface(new VipFinishHandler(this));
        vipView.playAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CpPage.enter(new CpPage("page_viptv_function"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //分发时拦截操作
        if (adView.getVisibility() == View.VISIBLE && adView.onKeyDown(event.getKeyCode(), event)) {
            // The key is consumed only when the ad view is visible and its onKeyDown returns true.
            // Otherwise normal dispatch runs, which includes this class's onKeyDown.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the version guide view is visible, its onKeyDown decides the result, so keys such
        // as Back skip the default handling.
        return versionGuideView.getVisibility() == View.VISIBLE ?
                versionGuideView.onKeyDown(event.getKeyCode(), event) : super.onKeyDown(keyCode, event);
    }
}
