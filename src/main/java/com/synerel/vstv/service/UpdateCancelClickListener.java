/*
 * A cancel-button handler for an update dialog. It closes the dialog; for a forced update it then
 * exits the whole app, and otherwise it records a cancel event tagged by whether the host context
 * is AboutUsActivity.
 */
package com.synerel.vstv.service;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.ui.user.AboutUsActivity;

final class UpdateCancelClickListener implements View.OnClickListener {
	final UpdateManager host;
	final boolean forced;

	UpdateCancelClickListener(UpdateManager host, boolean forced) {
		this.host = host;
		this.forced = forced;
	}

	public void onClick(View view) {
		if(host.dialog != null) {
			host.dialog.dismiss();
		}

		// A forced update cannot be declined, so cancelling leaves the app instead of returning to
		// it.
		if (forced) {
			AppInstance.instance.exitApp();
		} else {
			if (host.context instanceof AboutUsActivity) {
				CpEvent.trig("active_viptv_aboutus_update_cancel");
			} else {
				CpEvent.trig("active_viptv_mainacitivty_update_cancel");
			}
		}
	}

}
