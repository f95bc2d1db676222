/*
 * Login callback whose result handler does nothing, whatever the login outcome.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.shop.UserManager;

class UserCenterNoopListener implements UserManager.LoginCallback {
	final UserCenterActivity userCenterActivity;

	UserCenterNoopListener(UserCenterActivity activity) {
		userCenterActivity = activity;
	}

	@Override
	public void onResult(boolean isLoggedIn) {
	}
}
