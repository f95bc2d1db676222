/*
 * Focus search hook for OrderCreateActivity that can swap the proposed next view for the address
 * list's currently focused view.
 */
package com.synerel.vstv.ui.pay;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;

class OrderViewSelector implements FocusFindListener {
    final OrderCreateActivity activity;

    OrderViewSelector(OrderCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public View find(View focused, View next, int direction) {
        // 非向下移动时，优先把焦点交给地址列表中当前选中的视图
        if (direction != 130){
            if (activity.adapter.getFocusedView() != null) {
                next = activity.adapter.getFocusedView();
            }
        }
        return next;
    }
}
