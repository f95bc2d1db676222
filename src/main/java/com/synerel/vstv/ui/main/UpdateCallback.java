/*
 * Receives version info from the update check and starts UpdateManager when an update is needed.
 * Failures are ignored.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.VersionInfo;
import com.synerel.vstv.service.UpdateManager;

class UpdateCallback implements APIUtils.APICallback {

    final UpdateCheckTask callback;

    UpdateCallback(UpdateCheckTask callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // The finishing check runs before needsUpdate, so a closing activity gets no updater. The
        // new manager is stored on the activity before checkAndUpdate runs.
        if (!callback.activity.isFinishing()
                && UpdateManager.needsUpdate(callback.activity, (VersionInfo) data)) {
            callback.activity.updater = new UpdateManager(callback.activity, (VersionInfo) data);
            callback.activity.updater.checkAndUpdate();
        }
    }

    @Override
    public void onFailed(ParamEntry e) {
    }
}
