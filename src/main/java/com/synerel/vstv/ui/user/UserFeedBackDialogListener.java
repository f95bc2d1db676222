/*
 * Dialog callback for the feedback screen that finishes the activity, whichever button is pressed.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.view.DialogHelper;

class UserFeedBackDialogListener implements DialogHelper.ButtonCallback {
	final UserFeedBackActivity feedBackActivity;

	UserFeedBackDialogListener(UserFeedBackActivity activity) {
		feedBackActivity = activity;
	}

	@Override
	public void onButtonClick(String buttonPosText, int buttonPos) {
		feedBackActivity.finish();
	}
}
