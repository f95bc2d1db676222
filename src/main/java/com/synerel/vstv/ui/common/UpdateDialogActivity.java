/*
 * Opens the upgrade dialog from AppUpdater with the VersionInfo passed under the
 * UpdateDialogActivity.DATA_UPDATE_INFO extra. This runs even when BaseActivity has redirected and
 * finished.
 */
package com.synerel.vstv.ui.common;

import android.os.Bundle;

/**
 * 用来显示更新对话框的空Activity
 */

public class UpdateDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.synerel.vstv.service.AppUpdater.showUpgradeDialog(this,
                (com.synerel.vstv.data.model.VersionInfo) getIntent().getSerializableExtra("UpdateDialogActivity.DATA_UPDATE_INFO"));
    }
}
