/*
 * Runnable that makes the first view of the fragment's adapter focusable and requests focus on it.
 * It posts a NavFocusChange event on the default EventBus only if the request succeeds, and does
 * nothing when there is no first view.
 */
package com.synerel.vstv.ui.main;

import android.view.View;

import com.synerel.vstv.data.Event;

import de.greenrobot.event.EventBus;

class BannerFocusTask implements Runnable {
	final MainDisplayFragment fragment;

	BannerFocusTask(MainDisplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		View firstView = fragment.adapter.findFirstView();
		if (firstView != null) {
			firstView.setFocusable(true);
			firstView.setFocusableInTouchMode(true);
			boolean requestFocus = firstView.requestFocus();
			if (requestFocus == true) {
				EventBus.getDefault().post(new Event.NavFocusChange());
			}
		}
	}
}
