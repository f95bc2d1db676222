/*
 * Success handler for LoadingActivity's server-time sync; it requests merged data, whose time
 * SyncTimeCallback then applies.
 */
package com.synerel.vstv.ui.common;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;

class ServerSyncCallback implements APIUtils.APICallback {
    final LoadingActivity activity;

    ServerSyncCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // Runs only when APIUtils reports the cache enabled; otherwise the merged-data request,
        // and with it the time update, is skipped.
        if (APIUtils.getInstance().isCacheEnable()) {
            DataService.getMergedData(AppInstance.appContext, new SyncTimeCallback(
                    this));
        }
    }

    @Override
    public void onFailed(ParamEntry error) {

    }
}
