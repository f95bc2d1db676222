/*
 * Runnable that requests focus on logisticsFocusView and then asks focusHelper to focus the
 * btn_to_order_logistics view by its id.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.R;

class OrderDetailLogisticsFocusTask implements Runnable {
    final UserOrderDetailActivity activity;

    OrderDetailLogisticsFocusTask(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.logisticsFocusView.requestFocus();
        activity.focusHelper.focusById(R.id.btn_to_order_logistics);
    }
}
