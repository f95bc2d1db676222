/*
 * Posted task that gives the order item of the user center focus when it runs.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.R;

class UserCenterFocusRunnable implements Runnable {
	final UserCenterActivity userCenterActivity;

	UserCenterFocusRunnable(UserCenterActivity activity) {
		userCenterActivity = activity;
	}
	@Override
	public void run() {
		userCenterActivity.findViewById(R.id.item_order).requestFocus();
	}
}
