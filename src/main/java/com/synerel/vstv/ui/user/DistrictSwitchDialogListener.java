/*
 * Handles the confirm dialog for switching district. Position 1 makes the warehouse activity
 * select the WareHouseInfo captured by the originating click listener; other buttons leave the
 * current selection unchanged.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.view.DialogHelper;

class DistrictSwitchDialogListener implements
		DialogHelper.ButtonCallback {
	final WarehouseDistrictClickListener outerClickListener;

	DistrictSwitchDialogListener(
			WarehouseDistrictClickListener clickListener) {
		outerClickListener = clickListener;
	}

	@Override
	public void onButtonClick(String buttonPosText, int buttonPos) {
		if (buttonPos == 1) {
			outerClickListener.warehouseActivity
					.selectWarehouse(outerClickListener.warehouseInfo);
		}
	}
}
