/*
 * Refreshes a single row of the order list after an order-update event. The first returned order
 * replaces the adapter entry at the position carried by the event.
 */
package com.synerel.vstv.ui.user;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderInfo;

class OrderInfoUpdateCallback implements APIUtils.APICallback {
	final UserOrderListActivity orderListActivity;
	final Event.OrderInfoUpdateChange orderInfoUpdateChange;

	OrderInfoUpdateCallback(UserOrderListActivity activity,
			Event.OrderInfoUpdateChange orderInfoUpdateChange) {
		orderListActivity = activity;
		this.orderInfoUpdateChange = orderInfoUpdateChange;
	}

	@Override
	public void onSuccess(Object result) {
		OrderInfo[] tempOrders = (OrderInfo[]) result;
		// A null or empty result leaves the row as it was. Failures are ignored entirely, so the
		// list keeps its old data.
		if (tempOrders != null && tempOrders.length > 0) {
			OrderInfo tempOrder = tempOrders[0];
			orderListActivity.orderListAdapter.updateOrder(tempOrder, orderInfoUpdateChange.getPos());
		}
	};

	@Override
	public void onFailed(ParamEntry error) {
	};
}
