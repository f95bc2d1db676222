/*
 * Receives the result of a version check started from the about screen. Both outcomes first
 * dismiss the dialog passed in. On success, the returned version is compared with the installed
 * app, and the user is either prompted to update or told the app is current. On failure, the
 * activity's update-failed dialog is shown.
 */
package com.synerel.vstv.ui.user;

import android.app.Dialog;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.VersionInfo;
import com.synerel.vstv.service.UpdateManager;
import com.synerel.vstv.view.DialogHelper;

class AboutUsUpdateCallback implements APIUtils.APICallback {
	final AboutUsActivity aboutUsActivity;
	final Dialog dialog;

	AboutUsUpdateCallback(AboutUsActivity activity, Dialog dialog) {
		aboutUsActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object result) {
		// The dialog is dismissed before the cast, so it closes even if the result is not a
		// VersionInfo.
		dialog.dismiss();
		VersionInfo versionInfo = (VersionInfo) result;
		if(UpdateManager.needsUpdate(aboutUsActivity, versionInfo)) {
			// The UpdateManager is stored on the activity, so the activity still holds it after
			// this callback returns.
			aboutUsActivity.updateReceiver = new UpdateManager(aboutUsActivity, versionInfo);
			aboutUsActivity.updateReceiver.promptUpdate();
		} else {
			DialogHelper.showConfirmDialog(aboutUsActivity.activityContext, aboutUsActivity.getResources().getString(R.string.update_version), aboutUsActivity.getResources().getString(R.string.now_version_lastest), "知道了", null, true, null);  //已经是最新版本
		}
	}

	@Override
	public void onFailed(ParamEntry error) {
		dialog.dismiss();
		aboutUsActivity.showUpdateFailedDialog();
	}
}
