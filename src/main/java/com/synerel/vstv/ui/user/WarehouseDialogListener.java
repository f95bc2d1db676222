/*
 * Handles a dialog on the warehouse screen. Position 1 reloads the warehouse list. Any other
 * button, if the main screen is not active, finishes all activities and starts the main screen.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.view.DialogHelper;

class WarehouseDialogListener implements DialogHelper.ButtonCallback {
	final WarehouseActivity warehouseActivity;

	WarehouseDialogListener(WarehouseActivity activity) {
		warehouseActivity = activity;
	}

	@Override
	public void onButtonClick(String buttonPosText, int buttonPos) {
		if (buttonPos == 1) {
			warehouseActivity.loadWarehouseList();
		} else {
			if (!MainActivity.isActive) {
				AppInstance.instance.finishAllActivities();
				MainActivity.start(warehouseActivity.activityContext);
			}
		}
	}
}
