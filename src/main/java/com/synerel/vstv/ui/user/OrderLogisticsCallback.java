/*
 * Receives order logistics data for the logistics screen, and both outcomes close the loading
 * dialog first. A non-empty array is stored on the activity and shown. A null or empty array, or a
 * request failure, shows a finish dialog instead.
 */
package com.synerel.vstv.ui.user;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderLogisticsInfo;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
 * 用户订单物流信息Callback
 * 
 */
class OrderLogisticsCallback implements APIUtils.APICallback {
	final UserOrderLogisticsInfoActivity logisticsActivity;

	OrderLogisticsCallback(UserOrderLogisticsInfoActivity activity) {
		logisticsActivity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		LoadingDialogHelper.dismiss2();
		// Any exception in this block, including a failed cast of the result, is printed and
		// swallowed, and no dialog is shown.
		try {
			logisticsActivity.logisticsInfos = (OrderLogisticsInfo[]) result;
			if (logisticsActivity.logisticsInfos != null && logisticsActivity.logisticsInfos.length > 0) {
				logisticsActivity.showLogistics(logisticsActivity.logisticsInfos);
			} else {
				DialogUtils.showFinishDialog(logisticsActivity, R.string.fail_to_get_data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	public void onFailed(ParamEntry error) {
		LoadingDialogHelper.dismiss2();
		DialogUtils.showFinishDialog(logisticsActivity, error);
	};
}
