/*
 * Tracks focus on an order row's button.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.view.FocusFindButton;

class OrderFocusListener implements View.OnFocusChangeListener {
    final UserOrderListAdapter adapter;
    final FocusFindButton focusFindButton;
    final OrderInfo order;
    final int position;

    OrderFocusListener(UserOrderListAdapter userOrderListAdapter, FocusFindButton focusFindButton, int i, OrderInfo orderInfo) {
        adapter = userOrderListAdapter;
        this.focusFindButton = focusFindButton;
        position = i;
        order = orderInfo;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // This is set on both focus gain and loss, so the field holds the last button whose focus
        // changed, whichever way.
        adapter.firstItemContainer = focusFindButton;
        if (isFocus) {
            // Gaining focus registers the row with the list at scale 1.0 and makes it the
            // adapter's selected and pending order.
            adapter.recyclerView.onItemFocusGained(view, position, 1.0F);
            adapter.selectedPosition = position;
            adapter.pendingOrderSn = order.orderSn;
            return;
        }
        adapter.recyclerView.onItemFocusLost(view, position, 1.0F);
    }
}
