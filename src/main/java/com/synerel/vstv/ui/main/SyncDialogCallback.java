/*
 * Handles the sync dialog's buttons. Button 1 retries loading, either directly in debug mode or
 * after a server time sync behind a loading dialog; any other button finishes the activity.
 */
package com.synerel.vstv.ui.main;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.ServerTimeService;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.LoadingDialogHelper;

class SyncDialogCallback implements DialogHelper.ButtonCallback {

    final MainActivity activity;

    SyncDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(String tag, int which) {
        // Only which == 1 retries. Every other value closes the activity.
        if (which == 1) {
            if (AppInstance.debugMode) {
                activity.loadData();
            } else {
                LoadingDialogHelper.show(activity.activityContext);
                ServerTimeService.syncServerTime(activity, new ServerTimeCallback(this));
            }
        } else {
            activity.finish();
        }
    }

}
