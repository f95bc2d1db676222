/*
 * Static update flow started from a confirm dialog. showUpgradeDialog offers the upgrade, and
 * UpgradeClickListener calls downloadUpgrade for button 1. downloadUpgrade either installs a
 * cached APK straight away or passes the URL, the target file and an UpdateDownloadCallback to a
 * com.a.a_2 instance. The static isDownloading flag is shared with that callback, which clears it
 * before it installs the file or reports failure.
 */
package com.synerel.vstv.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.model.VersionInfo;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.DialogHelper;

import java.io.File;

public class AppUpdater {

    /**
     * Set only just before the hand-off to the loader, so the cached-file path never sets it; it
     * stays true until UpdateDownloadCallback.onDownloadResult clears it.
     */
    public static boolean isDownloading = false;

    public static void showUpgradeDialog(Context context, VersionInfo versionInfo) {
        if (versionInfo.force_upgrade == 1) {
        }
        DialogHelper.showConfirmDialog(context, "新版本提示", versionInfo.version_comments, "立即升级", "暂不升级", true,
                new UpgradeClickListener(versionInfo));
    }

    public static void downloadUpgrade(VersionInfo versionInfo) {
        if (isDownloading) {
            ToastUtils.show("已在下载升级包!");
            return;
        }
        String downloadUrl = versionInfo.download_url;
        if (downloadUrl == null || downloadUrl.length() < 10 || (!downloadUrl.startsWith("http:") && !downloadUrl.startsWith("https:"))) {
            ToastUtils.show("无效的下载链接!");
            return;
        }
        com.a.a_2 loader = new com.a.a_2();
        Context appContext = AppInstance.context;
        // The file name combines the version with the URL's hash code, so a new URL for the same
        // version maps to a different file and the old one is not reused.
        File file = new File(appContext.getExternalCacheDir(), "vstv_" + versionInfo.version + "_" + downloadUrl.hashCode() + ".apk");
        // A file of 1000 bytes or less counts as absent and is fetched again.
        if (file.exists() && file.length() > 1000) {
            AppUpdater.installApk(appContext, file);
        } else {
            isDownloading = true;
            loader.a(downloadUrl, file, new UpdateDownloadCallback(appContext));
        }
    }

    static void installApk(Context context, File apkFile) {
        if (!apkFile.exists()) {
            Logger.error("安装包 " + apkFile.getAbsolutePath() + " 不存在");
            return;
        }
        // Size is logged in megabytes: 5242880 bytes / 1024 / 1024 gives 5.0 M.
        Logger.info("正在安装 " + apkFile.getAbsolutePath() + ", size = " + apkFile.length() / 1024f / 1024f + " M");
        try {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW);
            // NEW_TASK is needed because the caller passes the application context, not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("安装失败，" + e.getMessage());
        }
    }
}
