/*
 * Posted task that moves focus to the captured button on the warehouse screen when it runs.
 */
package com.synerel.vstv.ui.user;

import android.widget.Button;

class WarehouseFocusRunnable implements Runnable {
	final Button button;
	final WarehouseActivity warehouseActivity;

	WarehouseFocusRunnable(WarehouseActivity activity, Button button) {
		warehouseActivity = activity;
		this.button = button;
	}

	@Override
	public void run() {
		button.requestFocus();
	}
}
