/*
 * Login callback that opens the user's order list once login succeeds; a false result does
 * nothing.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.shop.UserManager;

class UserCenterLoginListener implements UserManager.LoginCallback {
	final UserCenterActivity userCenterActivity;

	UserCenterLoginListener(UserCenterActivity activity) {
		userCenterActivity = activity;
	}

	@Override
	public void onResult(boolean isLoggedIn) {
		if (isLoggedIn) {
			UserOrderListActivity.startUserOrderList(userCenterActivity.activityContext);
		}
	}
}
