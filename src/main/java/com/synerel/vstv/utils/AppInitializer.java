package com.synerel.vstv.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.synerel.vstv.shop.ProxySettings;

/**
 * Start-up wiring run once from the Application: app version, screen size, the saved proxy and
 * the image pipeline.
 */
public class AppInitializer {

    /**
     * The versionName of the installed package; sent as the version parameter of every request.
     */
    public static String version;

    public static void initialize(Context context) {
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
        }
        ScreenUtils.initScreenSize(context);
        ProxySettings.applySavedProxy(context);
        // Images are fetched through the app's own fetcher, which follows redirects across schemes.
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new ImageFetchProducer()).build());
    }
}
