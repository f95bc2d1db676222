/*
 * Adjusts focus search on the order detail screen, starting from the view the system found as the
 * next candidate.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.FocusFindRelative;

class UserOrderDetailFocusSearchListener implements FocusFindListener {
	final UserOrderDetailActivity orderDetailActivity;

	UserOrderDetailFocusSearchListener(UserOrderDetailActivity activity) {
		orderDetailActivity = activity;
	}

	@Override
	public View find(View focused, View tempFocused, int direction) {
		View view = tempFocused;

		// From a button, a left or right move may only reach another button; otherwise null is
		// returned. Moving down from a button or from the relative layout goes to the content area
		// and notifies the activity. Every other move keeps the system's candidate.
		if (focused instanceof FocusFindButton) {
			if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
				// buttons only move focus sideways to other buttons
				if (!(tempFocused instanceof FocusFindButton)) {
					view = null;
				}
			} else if (direction == View.FOCUS_DOWN) {
				view = orderDetailActivity.contentFocusView;
				orderDetailActivity.onContentFocused();
			}
		} else if (focused instanceof FocusFindRelative) {
			if (direction == View.FOCUS_DOWN) {
				view = orderDetailActivity.contentFocusView;
                orderDetailActivity.onContentFocused();
			}
		}
		return view;
	}
}
