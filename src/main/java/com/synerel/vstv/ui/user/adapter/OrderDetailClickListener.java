/*
 * Opens the detail screen for an order row. Before that, it stores the order number on the adapter
 * as the pending order, just as the focus listeners do.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.user.UserOrderDetailActivity;

class OrderDetailClickListener implements View.OnClickListener {
    final UserOrderListAdapter adapter;
    final OrderInfo order;
    final int position;

    OrderDetailClickListener(UserOrderListAdapter userOrderListAdapter, OrderInfo orderInfo, int i) {
        adapter = userOrderListAdapter;
        order = orderInfo;
        position = i;
    }

    @Override
    public void onClick(View arg0) {
        adapter.pendingOrderSn = order.orderSn;
        UserOrderDetailActivity.start(adapter.context, order.orderSn, position);
    }
}
