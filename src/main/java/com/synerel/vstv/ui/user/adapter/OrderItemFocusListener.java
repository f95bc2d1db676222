/*
 * Handles focus on a whole order row, with a 1.08 enlargement effect.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.utils.ViewScaleUtils;
import com.synerel.vstv.view.HomeItemContainer;

class OrderItemFocusListener implements View.OnFocusChangeListener {
    final UserOrderListAdapter adapter;
    final HomeItemContainer itemContainer;
    final RelativeLayout mOrderItem;
    final OrderInfo order;
    final int position;

    OrderItemFocusListener(UserOrderListAdapter userOrderListAdapter, HomeItemContainer homeItemContainer, int i, OrderInfo orderInfo, RelativeLayout relativeLayout) {
        adapter = userOrderListAdapter;
        itemContainer = homeItemContainer;
        position = i;
        order = orderInfo;
        mOrderItem = relativeLayout;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // Updated on both gain and loss, so the field tracks the last row container whose focus
        // changed.
        adapter.firstItemContainer = itemContainer;
        if (isFocus) {
            adapter.recyclerView.onItemFocusGained(view, position, 1.08F);
            adapter.selectedPosition = position;
            adapter.pendingOrderSn = order.orderSn;
            ViewScaleUtils.setScale(mOrderItem, 1.08F);
            // The tip panel counts from one, so position 0 shows 1 and position 4 shows 5.
            adapter.amountTipPanel.setCurPos(position + 1);
            return;
        }
        // The row shrinks back to normal size, and the list is told about the loss at scale 1.0,
        // not 1.08.
        ViewScaleUtils.resetScale(mOrderItem);
        adapter.recyclerView.onItemFocusLost(view, position, 1.0F);
    }
}
