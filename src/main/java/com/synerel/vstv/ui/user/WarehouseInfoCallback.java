/*
 * Loads the warehouse list. The results are added to the activity's map, and an empty map shows a
 * load error; otherwise the letter index is built.
 */
package com.synerel.vstv.ui.user;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.WareHouseInfo;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
 * 收货地址页面Callback
 * 
 */
class WarehouseInfoCallback implements APIUtils.APICallback {
	final WarehouseActivity warehouseActivity;

	WarehouseInfoCallback(WarehouseActivity activity) {
		warehouseActivity = activity;
	}
	@Override
	public void onSuccess(Object result) {
		LoadingDialogHelper.dismiss2();
		WareHouseInfo[] warehouses = (WareHouseInfo[]) result;
		warehouseActivity.addWarehouses(warehouses);
		if (warehouseActivity.warehouseMap.size() == 0) {
			warehouseActivity.showLoadError("");
		} else {
			warehouseActivity.buildWarehouseLetters();
		}
	};
	@Override
	public void onFailed(ParamEntry error) {
		// A failure shows a load error with the error's text. Both paths close the loading dialog
		// first.
		LoadingDialogHelper.dismiss2();
		warehouseActivity.showLoadError(error.getText());
	};

}
