package com.synerel.vstv.ui.common;

import android.view.View;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.shop.ProxySettings;

class CleanProxyClickListener implements View.OnClickListener {
    final SetProxyActivity activity;

    CleanProxyClickListener(SetProxyActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores an empty host with port 0, shows the cleared message, then calls finishAllActivities
     * on AppInstance.activityManager.
     */
    @Override
    public void onClick(View v) {
        ProxySettings.saveProxy(activity, "", 0);
        ToastUtils.showLong("clean proxy setting");
        AppInstance.activityManager.finishAllActivities();
    }
}
