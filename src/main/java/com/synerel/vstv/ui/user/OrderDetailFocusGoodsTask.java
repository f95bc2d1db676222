/*
 * Runnable that moves focus to the activity's goodsFocusView whenever it runs.
 */
package com.synerel.vstv.ui.user;

class OrderDetailFocusGoodsTask implements Runnable {
    final UserOrderDetailActivity activity;

    OrderDetailFocusGoodsTask(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goodsFocusView.requestFocus();
    }
}
