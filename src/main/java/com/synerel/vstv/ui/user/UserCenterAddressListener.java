/*
 * Login callback used from the user center. Once the user is logged in, it opens the address list;
 * a false result does nothing.
 */
package com.synerel.vstv.ui.user;

import android.content.Intent;

import com.synerel.vstv.shop.UserManager;

class UserCenterAddressListener implements UserManager.LoginCallback {
	final UserCenterActivity userCenterActivity;

	UserCenterAddressListener(UserCenterActivity activity) {
		userCenterActivity = activity;
	}

	@Override
	public void onResult(boolean isLoggedIn) {
		if (isLoggedIn) {
			Intent intent = new Intent(userCenterActivity.activityContext,
					AddressListActivity.class);
			userCenterActivity.startActivity(intent);
		}
	}
}
