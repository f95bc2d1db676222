/*
 * Overrides a of com.a.b.d to forward its object, cast to File, to onDownloadResult in
 * AppUpdater's flow. It clears AppUpdater.isDownloading first, whatever the outcome, so a later
 * downloadUpgrade call is not blocked. A non-null file then goes to AppUpdater.installApk, while
 * null shows a failure toast.
 */
package com.synerel.vstv.service;

import android.content.Context;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.utils.Logger;

import java.io.File;

final class UpdateDownloadCallback extends com.a.b.d {
    final Context context;

    UpdateDownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(String connectUrl, Object object, com.a.b.e myException) {
        onDownloadResult(connectUrl, (File) object, myException);
    }

    public void onDownloadResult(String url, File file, com.a.b.e error) {
        AppUpdater.isDownloading = false;
        if (file != null) {
            AppUpdater.installApk(context, file);
        } else {
            Logger.debug("download fail, msg = " + error.h());
            ToastUtils.show("下载更新失败");
        }
    }
}
