/*
 * Fires once when an order row's payment countdown ends, opening the payment screen for that
 * order.
 */
package com.synerel.vstv.ui.user.adapter;

import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.pay.PayActivity;
import com.synerel.vstv.view.CountDownTextView;

class OrderCountDownCallback implements CountDownTextView.OnTimerFinishListener {
    final UserOrderListAdapter adapter;
    final CountDownTextView countDownText;
    final OrderInfo orderInfo;
    final int position;

    OrderCountDownCallback(UserOrderListAdapter userOrderListAdapter, CountDownTextView countDownTextView, OrderInfo orderInfo, int i) {
        this.adapter = userOrderListAdapter;
        this.countDownText = countDownTextView;
        this.orderInfo = orderInfo;
        this.position = i;
    }

    @Override
    public void onTimerFinish() {
        // The listener is detached first so a second finish signal cannot open the payment screen
        // again.
        countDownText.clearFinishListener();
        PayActivity.start(adapter.context, orderInfo, position, 1);
        // The order number is stored on the adapter so later code can tell which order was handed
        // off.
        adapter.pendingOrderSn = orderInfo.orderSn;
    }
}
