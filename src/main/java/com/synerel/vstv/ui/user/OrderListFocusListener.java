/*
 * Forwards focus: when the watched view gains focus, the order list adapter is asked to focus its
 * first item. Losing focus does nothing.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

class OrderListFocusListener implements View.OnFocusChangeListener {
    final UserOrderListActivity activity;

    OrderListFocusListener(UserOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.orderListAdapter.requestFocusOnFirst();
        }
    }
}
