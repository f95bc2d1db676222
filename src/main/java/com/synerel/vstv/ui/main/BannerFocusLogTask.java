/*
 * Runnable that makes the first view of the fragment's adapter focusable, requests focus on it,
 * logs whether the request succeeded, and posts a NavFocusChange event on the default EventBus
 * only on success. A missing first view is logged as an error.
 */
package com.synerel.vstv.ui.main;

import android.view.View;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.utils.Logger;

import de.greenrobot.event.EventBus;

class BannerFocusLogTask implements Runnable {
	final MainDisplayFragment fragment;

	BannerFocusLogTask(MainDisplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		View firstView = fragment.adapter.findFirstView();
		if (firstView != null) {
			firstView.setFocusable(true);
			firstView.setFocusableInTouchMode(true);
			boolean requestFocus = firstView.requestFocus();
			Logger.info("request forcus for banner, success = " + requestFocus);
			if (requestFocus == true) {
				EventBus.getDefault().post(new Event.NavFocusChange());
			}
		} else {
			Logger.error("the banner view don't exist");
		}
	}
}
