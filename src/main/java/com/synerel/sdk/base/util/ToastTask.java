/*
 * Deferred toast display, posted to the main thread; when run, it shows the stored text and
 * duration.
 */
package com.synerel.sdk.base.util;

final class ToastTask implements Runnable {
	final CharSequence text;
	final int duration;
	
	ToastTask(CharSequence text, int duration){
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		ToastUtils.showNow(text, duration);
	}
	
}
