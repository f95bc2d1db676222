/*
 * Fetches an order before opening its detail screen. The first order in the result is opened in
 * the given mode, while a null or empty result shows a close dialog. A request failure shows a
 * close dialog built from the error, and both paths dismiss the loading dialog first.
 */
package com.synerel.vstv.ui.user;

import android.content.Context;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
 * 订单详情Callback
 * 
 */
final class UserOrderDetailCallback implements APIUtils.APICallback {
	final Context context;
	final int mode;

	UserOrderDetailCallback(Context ctx, int mode) {
		context = ctx;
		this.mode = mode;
	}
	@Override
	public void onSuccess(Object result) {
		LoadingDialogHelper.dismiss2();
		OrderInfo[] orderInfoResult = (OrderInfo[]) result;
		OrderInfo orderInfo = null;
		if (orderInfoResult != null && orderInfoResult.length > 0) {
			orderInfo = orderInfoResult[0];
		}
		if (orderInfo == null) {
			DialogUtils.showCloseDialog(context, R.string.fail_to_get_data);
		} else {
			UserOrderDetailActivity.start(context, orderInfo, mode);
		}
	};
	@Override
	public void onFailed(ParamEntry error) {
		LoadingDialogHelper.dismiss2();
		DialogUtils.showCloseDialog(context, error);
	};
}
