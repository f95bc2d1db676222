/*
 * Scrolls the address grid so the row holding the changed item comes into view.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.R;

class AddressListScrollRunnable implements Runnable {
	final AddressListCallback addressListCallback;

	AddressListScrollRunnable(AddressListCallback callback) {
		addressListCallback = callback;
	}

	@Override
	public void run() {
		int changedRow = addressListCallback.addressListActivity.changedPosition / 3;
		int padding = (int) addressListCallback.addressListActivity.getResources().getDimension(
				R.dimen.screen_keep_padding_left);
		// Each row counts as one item height plus padding on both sides. For example, padding 20,
		// item height 200, changedPosition 7 (row 2) and scrollOffset 10 give 20 + 2*240 - 10 =
		// 490 pixels.
		int yTranslate = padding
				+ changedRow
				* (addressListCallback.addressListActivity.recyclerView
						.getItemViewAt(0).getMeasuredHeight() + 2 * padding)
				- addressListCallback.addressListActivity.scrollOffset;
		addressListCallback.addressListActivity.recyclerView.scrollBy(0, yTranslate);
	}
}
