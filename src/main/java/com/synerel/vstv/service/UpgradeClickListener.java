/*
 * Button callback for AppUpdater.showUpgradeDialog: when the button index is 1 it calls
 * AppUpdater.downloadUpgrade with the stored version info, and any other index does nothing.
 */
package com.synerel.vstv.service;

import com.synerel.vstv.data.model.VersionInfo;
import com.synerel.vstv.view.DialogHelper;

final class UpgradeClickListener implements DialogHelper.ButtonCallback {
    final VersionInfo versionInfo;

    UpgradeClickListener(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Override
    public void onButtonClick(String tag, int which) {
        if (which == 1) {
            AppUpdater.downloadUpgrade(versionInfo);
        }
    }
}
