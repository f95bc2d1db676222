/*
 * Deferred task that asks the address edit activity to show its QR code when it runs.
 */
package com.synerel.vstv.ui.user;

class AddressModifyFocusRunnable implements Runnable {
	final AddressModifyActivity addressModifyActivity;

	AddressModifyFocusRunnable(AddressModifyActivity activity) {
		addressModifyActivity = activity;
	}

	@Override
	public void run() {
		addressModifyActivity.showQrCode();
	}
}
