/*
 * Button callback for a dialog on the about screen. Only a press at position 1 opens the
 * activity's update dialog; other buttons are ignored.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.view.DialogHelper;

class AboutUsDialogListener implements DialogHelper.ButtonCallback {
	final AboutUsActivity aboutUsActivity;

	AboutUsDialogListener(AboutUsActivity activity) {
		aboutUsActivity = activity;
	}

	@Override
	public void onButtonClick(String buttonPosText, int buttonPos) {
		if (buttonPos == 1) {
			aboutUsActivity.showUpdateDialog();
		}
	}
}
