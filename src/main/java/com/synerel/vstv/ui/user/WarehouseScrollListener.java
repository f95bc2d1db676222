/*
 * Scroll listener for the warehouse screen. When a scroll finishes, it moves the focus frame to
 * the view recorded as focused, if there is one; scroll start is ignored.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.SmoothScrollView;

class WarehouseScrollListener implements SmoothScrollView.OnScrollStateListener {
	final WarehouseActivity warehouseActivity;

	WarehouseScrollListener(WarehouseActivity activity) {
		warehouseActivity = activity;
	}

	@Override
	public void onScrollFinished() {
		if (warehouseActivity.placeholderView != null) {
			FocusView.updateFocus(warehouseActivity.placeholderView, true, 1f);
		}
	}

	@Override
	public void onScrollStarted() {
	}
}
