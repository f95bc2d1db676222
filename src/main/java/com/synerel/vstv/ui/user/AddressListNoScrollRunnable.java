package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.view.FocusView;

/**
 * Posted when the list needs no scroll (six addresses or fewer, or the changed one is in the first
 * row). It focuses the changed address, or the first one if that is not laid out, and moves the
 * focus frame onto it.
 */
class AddressListNoScrollRunnable implements Runnable {
	final AddressListCallback addressListCallback;

	AddressListNoScrollRunnable(AddressListCallback callback) {
		addressListCallback = callback;
	}

	@Override
	public void run() {
		AddressListActivity activity = addressListCallback.addressListActivity;
		View item = activity.recyclerView.getLayoutManager().findViewByPosition(activity.changedPosition);
		if (item == null) {
			item = activity.recyclerView.getLayoutManager().findViewByPosition(0);
		}
		if (item != null) {
			item.requestFocus();
		}
		FocusView.refreshCurrent();
	}
}
