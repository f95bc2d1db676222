/*
 * Records the focused district view on the warehouse screen in placeholderView and clears it when
 * focus is lost.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.view.FocusView;

class WarehouseFocusChangeListener implements View.OnFocusChangeListener {
	final WarehouseActivity warehouseActivity;

	WarehouseFocusChangeListener(WarehouseActivity activity) {
		warehouseActivity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			warehouseActivity.placeholderView = view;
		} else {
			warehouseActivity.placeholderView = null;
		}

		// While the view is scrolling, the frame stays put; WarehouseScrollListener moves it to
		// placeholderView once scrolling finishes.
		if (!warehouseActivity.scrollView.isScrolling()) {
			FocusView.updateFocus(view, hasFocus, 1f);
		}
	}

}
