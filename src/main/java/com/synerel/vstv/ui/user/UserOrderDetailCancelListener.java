/*
 * Handles the cancel-order confirmation. The event is recorded for any button, but only position 1
 * makes the detail activity start the cancellation.
 */
package com.synerel.vstv.ui.user;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.view.DialogHelper;

class UserOrderDetailCancelListener implements
		DialogHelper.ButtonCallback {
	final UserOrderDetailActivity orderDetailActivity;

	UserOrderDetailCancelListener(UserOrderDetailActivity activity) {
		orderDetailActivity = activity;
	}

	@Override
	public void onButtonClick(String buttonText, int buttonIndex) {
		CpEvent.trig("active_viptv_myorder_detail_cancel");
		if (buttonIndex == 1) {
			orderDetailActivity.cancelOrder();
		}
	}
}
