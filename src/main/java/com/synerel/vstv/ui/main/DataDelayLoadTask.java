/*
 * Runnable that reloads the page data only while the fragment is still in the DATA_DELAY state and
 * still attached to its activity.
 */
package com.synerel.vstv.ui.main;

class DataDelayLoadTask implements Runnable {
	final MainPageBaseFragment fragment;

	DataDelayLoadTask(MainPageBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.dataState == MainPageBaseFragment.PageState.DATA_DELAY && fragment.isAdded()) {
			fragment.reloadData();
		}
	}
}
