/*
 * Last step of LoadingActivity's startup sync: stores the time from the merged-data response as
 * the server time used by TimeUtils.
 */
package com.synerel.vstv.ui.common;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.MergedData;
import com.synerel.vstv.utils.TimeUtils;

class SyncTimeCallback implements APIUtils.APICallback {
    final ServerSyncCallback callback;

    SyncTimeCallback(ServerSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // Any result that is not a MergedData makes this cast throw ClassCastException.
        TimeUtils.setServerTime(((MergedData) data).time);
    }

    @Override
    public void onFailed(ParamEntry error) {

    }
}
