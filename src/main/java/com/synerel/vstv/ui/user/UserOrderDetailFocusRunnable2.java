/*
 * Deferred focus step for the order detail screen. When it runs, it shows the activity's focus
 * frame and then updates the frame for the view and focus state captured at construction, at scale
 * 1.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.view.FocusView;

class UserOrderDetailFocusRunnable2 implements Runnable {
	final View view;
	final boolean focused;
	final UserOrderDetailActivity orderDetailActivity;

	UserOrderDetailFocusRunnable2(UserOrderDetailActivity activity, View view, boolean focused) {
		orderDetailActivity = activity;
		this.view = view;
		this.focused = focused;
	}

	@Override
	public void run() {
		orderDetailActivity.focusFrame.setVisibility(View.VISIBLE);
		FocusView.updateFocus(view, focused, 1f);
	}
}
