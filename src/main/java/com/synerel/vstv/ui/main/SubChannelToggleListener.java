/*
 * Result handler for a sub-channel dialog. Success reloads the fragment's data; failure posts
 * ShowSubChannel(false) on the default EventBus.
 */
package com.synerel.vstv.ui.main;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.utils.DialogUtils;

import de.greenrobot.event.EventBus;

class SubChannelToggleListener implements DialogUtils.ResultCallback {
	final MainPageBaseFragment fragment;

	SubChannelToggleListener(MainPageBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean isSucess) {
		if (isSucess) {
			fragment.reloadData();
		} else {
			EventBus.getDefault().post(new Event.ShowSubChannel(false));
		}
	}
}
