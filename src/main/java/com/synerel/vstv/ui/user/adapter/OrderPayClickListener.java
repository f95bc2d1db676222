/*
 * Click handler for an order row's pay button. It records the row as the adapter's last focused
 * position, then opens the payment screen. This path sets lastFocusedPosition, not pendingOrderSn.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.pay.PayActivity;

class OrderPayClickListener implements View.OnClickListener {
    final UserOrderListAdapter adapter;
    final OrderInfo orderInfo;
    final int position;

    OrderPayClickListener(UserOrderListAdapter userOrderListAdapter, int i, OrderInfo orderInfo) {
        this.adapter = userOrderListAdapter;
        this.position = i;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(View view) {
        adapter.lastFocusedPosition = this.position;
        PayActivity.start(this.adapter.context, this.orderInfo, this.position, 1);
    }
}
