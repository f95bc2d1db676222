/*
 * Handles the retry or exit dialog for a failed first address load. Position 1 reloads addresses
 * on the owning callback's activity; any other position finishes that activity.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.view.DialogHelper;

class AddressListDialogListener implements
		DialogHelper.ButtonCallback {
	final AddressListCallback addressListCallback;

	AddressListDialogListener(AddressListCallback callback) {
		addressListCallback = callback;
	}

	@Override
	public void onButtonClick(String buttonPosText, int buttonPos) {
		if (buttonPos == 1) {
			addressListCallback.addressListActivity.loadAddresses();
		} else {
			addressListCallback.addressListActivity.finish();
		}
	}
}
