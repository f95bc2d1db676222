/*
 * Click handler for the add button on the address list. It opens the address edit screen for a
 * result, passing extras that depend on whether the list is in selection mode.
 */
package com.synerel.vstv.ui.user;

import android.content.Intent;
import android.view.View;

class AddressAddClickListener implements View.OnClickListener {
	final AddressListActivity addressListActivity;

	AddressAddClickListener(AddressListActivity activity) {
		addressListActivity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(addressListActivity, AddressModifyActivity.class);
		// In selection mode the jump flag is true and the manage value is 3; otherwise they are
		// false and 1.
		if (addressListActivity.selectMode) {
			intent.putExtra(AddressListActivity.ORDER_JUMP_KEY, true);
		} else {
			intent.putExtra(AddressListActivity.ORDER_JUMP_KEY, false);
		}
		if (addressListActivity.selectMode) {
			intent.putExtra(AddressListActivity.ADDRESS_MANAGE_KEY, 3);
		} else {
			intent.putExtra(AddressListActivity.ADDRESS_MANAGE_KEY, 1);
		}
		intent.putExtra("originId", 190);
		// Because it is started with request code 102, the list activity receives the outcome in
		// its result handler.
		addressListActivity.startActivityForResult(intent, 102);
	}
}
