/*
 * A runnable that requests input focus for the held text view each time it runs.
 */
package com.synerel.vstv.service;

import android.widget.TextView;

final class FocusViewRunnable implements Runnable {
	final UpdateManager host;
	final TextView view;

	FocusViewRunnable(UpdateManager host, TextView view) {
		this.host = host;
		this.view = view;
	}

	public void run() {
		view.requestFocus();
	}

}
