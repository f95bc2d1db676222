/*
 * Handles the logout confirmation dialog in the user center.
 */
package com.synerel.vstv.ui.user;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.view.DialogHelper;

class UserCenterLogoutDialogListener implements
		DialogHelper.ButtonCallback {
	final UserCenterActivity userCenterActivity;

	UserCenterLogoutDialogListener(UserCenterActivity activity) {
		userCenterActivity = activity;
	}

	@Override
	public void onButtonClick(String buttonText, int buttonIndex) {
	    // The event is recorded whichever button is pressed. Only position 1 logs the user out,
	    // resets the cart count and reports the logout.
	    CpEvent.trig("active_viptv_loginout");
		if (buttonIndex == 1) {
			UserManager.getInstance().logout();
			CartCounter.getInstance().reset();
			ApiStats.reportEvent(userCenterActivity.activityContext, "退出登录");
		}
	}
}
