package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.view.FocusView;

/**
 * Runs 100 ms after AddressListScrollRunnable has scrolled the list to the changed row. It
 * focuses the changed address (the first one if that row is not laid out) and moves the focus
 * frame onto it. The list now starts past line 0, so the manage entry stays hidden.
 */
class AddressListAfterScrollRunnable implements Runnable {
	final AddressListCallback addressListCallback;

	AddressListAfterScrollRunnable(AddressListCallback callback) {
		addressListCallback = callback;
	}

	@Override
	public void run() {
		AddressListActivity activity = addressListCallback.addressListActivity;
		activity.manageView.setVisibility(View.INVISIBLE);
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
