/*
 * Forwards each focus change of a search item to the activity's shared focus view, using a 1.1
 * scale.
 */
package com.synerel.vstv.ui.main;

import android.view.View;

class SearchItemFocusListener implements View.OnFocusChangeListener {
	final SearchActivity activity;

	SearchItemFocusListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.focusView.setFocusView(v, hasFocus, 1.1f);
	}
}
