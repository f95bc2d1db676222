/*
 * Finishes a server time sync started from the sync dialog. It loads the main data on success or
 * shows the load error on failure, reaching the activity through the dialog callback.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;

class ServerTimeCallback implements APIUtils.APICallback {

    final SyncDialogCallback callback;

    ServerTimeCallback(SyncDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        callback.activity.loadData();
    }

    @Override
    public void onFailed(ParamEntry e) {
        callback.activity.showLoadError(e);
    }
}
