/*
 * Overrides a of com.a.b.d to forward its object, cast to File, to onDownloadResult for
 * UpdateManager. A non-null file sets the DOWNLOAD_APK preference to true and posts a
 * DownloadUpate event; a null file shows a failure toast and stores false.
 * UpdateManager.checkAndUpdate reads that preference to decide whether an existing APK can be
 * reused.
 */
package com.synerel.vstv.service;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.common.Prefs;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.utils.Logger;

import java.io.File;

class DialogDownloadCallback extends com.a.b.d {
    final UpdateManager updateManager;

    DialogDownloadCallback(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void a(String connectUrl, Object object, com.a.b.e myException) {
        onDownloadResult(connectUrl, (File) object, myException);
    }

    public void onDownloadResult(String url, File file, com.a.b.e error) {
        if (file != null) {
            Prefs.putBoolean(AppInstance.getInstance(), "DOWNLOAD_APK", true);
            de.greenrobot.event.EventBus.getDefault().post(new Event.DownloadUpate());
        } else {
            Logger.debug("download fail, msg = " + error.h());
            ToastUtils.show("下载更新失败");
            Prefs.putBoolean(AppInstance.getInstance(), "DOWNLOAD_APK", false);
        }
    }
}
