/*
 * Handles both the first page and later pages of the user's orders, using loadingMore to tell them
 * apart and clearing isLoading when a response arrives. The first response turns loadingMore on,
 * so every later response is treated as an extra page.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
 * 用户订单列表Callback
 * 
 */
class UserOrderListCallback implements APIUtils.APICallback {
	final UserOrderListActivity orderListActivity;

	UserOrderListCallback(UserOrderListActivity activity) {
		orderListActivity = activity;
	}
	@Override
	public void onSuccess(Object result) {
		orderListActivity.isLoading = false;
		LoadingDialogHelper.dismiss2();
		OrderInfo[] tempOrders = (OrderInfo[]) result;
		if (orderListActivity.loadingMore) { // load more data
			// An empty extra page marks the end of the list, and no toast is shown.
			if (tempOrders == null || tempOrders.length == 0) {
				orderListActivity.hasMorePages = false;
			} else {
				ToastUtils.show(R.string.page_load_success);
				orderListActivity.showOrders(tempOrders);
			}
		} else {
			orderListActivity.loadingMore = true;
			if (tempOrders == null || tempOrders.length == 0) {
				orderListActivity.noOrderTipText.setVisibility(View.VISIBLE);
				orderListActivity.amountTipPanel.setVisibility(View.INVISIBLE);
			} else {
				// A first page shorter than 18 orders, for example 12, means there are no further
				// pages.
				if (tempOrders.length < Integer.valueOf("18").intValue()) {
					orderListActivity.hasMorePages = false;
				}
				orderListActivity.showOrders(tempOrders);
			}
		}
	};
	@Override
	public void onFailed(ParamEntry error) {
		orderListActivity.isLoading = false;
		// A failed page load keeps the list and shows a close dialog. A failed first load shows a
		// finish dialog instead and switches to page mode.
		if (orderListActivity.loadingMore) {
			DialogUtils.showCloseDialog(orderListActivity, R.string.fail_to_get_data);
		} else {
			LoadingDialogHelper.dismiss2();
			DialogUtils.showFinishDialog(orderListActivity, error);
			orderListActivity.loadingMore = true;
		}
	};
}
