/*
 * Manages one version update for a given context. It derives the cached APK path from the version
 * name and URL hash, downloads or reuses that file, shows the update dialog and installs the
 * package. checkAndUpdate reuses a present APK only when the DOWNLOAD_APK preference, written by
 * DialogDownloadCallback, is true; otherwise it deletes old APKs and downloads again. A finished
 * or reused download is announced through an EventBus DownloadUpate event rather than a direct
 * call, and needsUpdate is a separate static check that compares dotted version strings.
 */
package com.synerel.vstv.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.VersionInfo;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.DialogBuilder;

import java.io.File;

public class UpdateManager {

    /**
     * Stays null until showUpdateDialog builds the dialog.
     */
    Dialog dialog = null;
    Context context;
    private VersionInfo versionInfo;
    private String downloadUrl;
    private File apkFile;

    public UpdateManager(Context context, VersionInfo versionInfo) {
        this.context = context;
        this.versionInfo = versionInfo;
        downloadUrl = versionInfo.download_url;
        // The path depends on version_name and the URL's hash, and a null URL uses 0, giving for
        // example vstv_2.1.0_0.apk.
        apkFile = new File(context.getExternalCacheDir(), "vstv_" + versionInfo.version_name + "_" + (downloadUrl == null ? 0 : downloadUrl.hashCode()) + ".apk");
    }

    /**
     * Three cases: file present but preference false leads to a fresh download; file absent leads
     * to a fresh download; file present and preference true only posts the DownloadUpate event.
     */
    public void checkAndUpdate() {
        // 检测是否下载过apk 文件
        if (isApkDownloaded() && !Prefs.getBoolean(AppInstance.getInstance(), "DOWNLOAD_APK")) {
            // 删除之前的文件
            deleteOldApks();
            // Old files are deleted first, apkFile included, so the new transfer writes to an
            // empty path rather than over a partial file.
            downloadApk();
        } else if (!isApkDownloaded()) {
            deleteOldApks();
            downloadApk();
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new Event.DownloadUpate());
        }
    }

    private void deleteOldApks() {
        // 删除外部缓存区下的apk文件
        File fileArr[] = context.getExternalCacheDir().listFiles();
        for (int i = 0; i < fileArr.length; i++) {
            if (fileArr[i].getName().contains(".apk"))
                fileArr[i].delete();
        }
    }

    /**
     * Compares the parts as integers: a new 1.10.0 against a current 1.9.3 gives 10 > 9 at the
     * second part, so the result is true; equal versions fall through and return false.
     */
    public static boolean needsUpdate(Context context, VersionInfo versionInfo) {
        if (versionInfo == null || versionInfo.version == null)
            return false;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String curVersionName = pi.versionName;
            Logger.debug("version compare " + curVersionName + " -> " + versionInfo.version);
            String[] newVersionPart = versionInfo.version.split("\\.");
            // Only a new version with exactly three dotted parts is accepted; "1.2" returns false.
            if (newVersionPart == null || newVersionPart.length != 3) {
                Logger.error("update version format error," + versionInfo.version_name);
                return false;
            }
            String[] oldVersionPart = curVersionName.split("\\.");

            // The loop runs over the current version's part count, and the first part that differs
            // decides the result.
            for (int i = 0; i < oldVersionPart.length; ++i) {
                int newPart = Integer.parseInt(newVersionPart[i]);
                int oldPart = Integer.parseInt(oldVersionPart[i]);
                if (newPart > oldPart) {
                    return true;
                } else if (newPart < oldPart) {
                    return false;
                } else {
                    //equal, check next part
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isApkDownloaded() {
        // A file of 1000 bytes or less counts as not downloaded.
        return apkFile.exists() && apkFile.length() > 1000;
    }

    public void downloadApk() {
        if (downloadUrl == null || downloadUrl.length() < 10 || (!downloadUrl.startsWith("http:") && !downloadUrl.startsWith("https:"))) {
            ToastUtils.show("无效的下载链接");
            // Storing false here makes checkAndUpdate treat any existing file as incomplete on the
            // next call.
            Prefs.putBoolean(context, "DOWNLOAD_APK", false);
            return;
        }
        com.a.a_2 loader = new com.a.a_2();
        // The outcome reaches DialogDownloadCallback, which records DOWNLOAD_APK and posts the
        // event on success.
        loader.a(downloadUrl, apkFile, new DialogDownloadCallback(this));
    }

    public void showUpdateDialog(boolean forceUpgrade) {
        // When the comments are empty, no dialog is shown at all.
        if (!StringUtils.isEmptyOrZero(versionInfo.version_comments)) {
            View view = LayoutInflater.from(context).inflate(R.layout.update_version_layout, null, false);
            TextView positive = (TextView) view.findViewById(R.id.tvdialog_content_positive);
            TextView negative = (TextView) view.findViewById(R.id.tvdialog_content_negative);
            LinearLayout updateCommentContainer = (LinearLayout) view.findViewById(R.id.update_comment_container);
            String comments = versionInfo.version_comments;
            // Each line of the comments becomes its own black, left-aligned TextView, so
            // "Fixes\nSpeedups" yields two rows.
            String[] lines = comments.split("\\n");
            LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (String s : lines) {
                TextView line = new TextView(context);
                line.setTextColor(Color.BLACK);
                // The dimension is read in pixels and applied as COMPLEX_UNIT_PX, so density
                // scaling is not applied a second time.
                line.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_content_main));
                line.setGravity(Gravity.LEFT);
                line.setLayoutParams(lineParams2);
                line.setText(s);
                updateCommentContainer.addView(line);
            }
            String negativeText;
            // For a forced upgrade the negative button is labelled as quitting the app instead of
            // postponing the upgrade.
            if (forceUpgrade)
                negativeText = "退出应用";
            else
                negativeText = "暂不升级";

            positive.setText("立即升级");
            negative.setText(negativeText);
            positive.setOnClickListener(new UpdateConfirmClickListener(this, forceUpgrade));
            negative.setOnClickListener(new UpdateCancelClickListener(this, forceUpgrade));
            dialog = DialogBuilder.create(context)
                    .setTitle("新版本提示")
                    .setContentView(view,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)).build();
            // Not cancelable, so the back key does not dismiss the dialog.
            dialog.setCancelable(false);
            dialog.show();
            // The positive button is handed to FocusViewRunnable after a 200 ms delay, once the
            // dialog has already been shown.
            positive.postDelayed(new FocusViewRunnable(this, positive), 200);
        }
    }

    public void promptUpdate() {
        // Only the value 1 marks a forced upgrade; any other value opens the optional dialog.
        if (versionInfo.force_upgrade == 1) {
            showUpdateDialog(true);
        } else {
            showUpdateDialog(false);
        }
    }

    /**
     * Uses the same install steps as AppUpdater.installApk, applied to this manager's apkFile and
     * context.
     */
    final void installApk() {
        if (!apkFile.exists()) {
            Logger.error("安装包" + apkFile.getAbsolutePath() + " 不存在");
            return;
        }
        Logger.info("正在安装 " + apkFile.getAbsolutePath() + ",size=" + apkFile.length() / 1024f / 1024f + " M");
        try {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW);
            // NEW_TASK allows starting the installer from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("安装失败，" + e.getMessage());
        }
    }

}
