/*
 * A confirm-button handler for an update dialog that always asks the host to install the package.
 * For an optional update it first records a confirm event tagged by screen and closes the dialog.
 */
package com.synerel.vstv.service;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.ui.user.AboutUsActivity;

final class UpdateConfirmClickListener implements View.OnClickListener {
	final UpdateManager host;
	final boolean forced;

	UpdateConfirmClickListener(UpdateManager host, boolean forced) {
		this.host = host;
		this.forced = forced;
	}

	public void onClick(View view) {
		// When forced is true, no event is recorded and the dialog is not dismissed before
		// installApk runs.
		if (!forced) {
			if (host.context instanceof AboutUsActivity) {
				CpEvent.trig("active_viptv_aboutus_update_confirm");
			} else {
				CpEvent.trig("active_viptv_mainacitivty_update_confirm");
			}
			if(host.dialog != null) {
				host.dialog.dismiss();
			}
		}

		host.installApk();
	}

}
