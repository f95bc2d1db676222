/*
 * Dialog button handler for a page fragment. Button index 1 reloads the data; any other button
 * finishes the hosting activity, but only if the fragment is still attached to one.
 */
package com.synerel.vstv.ui.main;

import com.synerel.vstv.view.DialogHelper;

class ResultDialogListener implements DialogHelper.ButtonCallback {
	final MainPageBaseFragment fragment;

	ResultDialogListener(MainPageBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(String tag, int which) {
		if (which == 1) {
			fragment.reloadData();
		} else {
			if (fragment.getActivity() != null) {
				fragment.getActivity().finish();
			}
		}
	}
}
