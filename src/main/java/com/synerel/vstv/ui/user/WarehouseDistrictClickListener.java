/*
 * Click handler for one district entry on the warehouse screen, bound to that entry's
 * WareHouseInfo. Each click records a select event carrying the district name and province id.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.WareHouseInfo;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.view.DialogHelper;

class WarehouseDistrictClickListener implements View.OnClickListener {
	final WarehouseActivity warehouseActivity;
	final WareHouseInfo warehouseInfo;

	WarehouseDistrictClickListener(WarehouseActivity activity,
			WareHouseInfo warehouseInfo) {
		this.warehouseActivity = activity;
		this.warehouseInfo = warehouseInfo;
	}

	@Override
	public void onClick(View view) {
		CpEvent.trig(
				"active_viptv_district_select",
				JsonBuilder.create().addString("district_name",
						warehouseInfo.getProviceName())
						.addString("district_id", warehouseInfo.province_id)
						.toJsonString());
		// Picking a district other than the current one asks for confirmation, and
		// DistrictSwitchDialogListener then applies the choice. Picking the current one only shows
		// a toast. The check compares province names, so entries with equal names count as the
		// same district.
		if (!warehouseInfo.getProviceName().equals(
				AppInstance.warehouseProvince)) {
			DialogHelper.showConfirmDialog(
					warehouseActivity.activityContext,
					warehouseActivity.resources.getString(R.string.tip),
					"将您的收货地区切换至 "
							+ warehouseInfo.getProviceName() + " ?",
					warehouseActivity.resources.getString(R.string.ok),
					warehouseActivity.resources.getString(R.string.cancel),
					true, new DistrictSwitchDialogListener(this));
		} else {
			ToastUtils.showLong("已设置收货地区为"+ warehouseInfo.getProviceName());
		}
	}
}
