/*
 * Runnable that moves focus to the activity's headerView whenever it runs.
 */
package com.synerel.vstv.ui.user;

class OrderDetailHeaderFocusTask implements Runnable {
    final UserOrderDetailActivity activity;

    OrderDetailHeaderFocusTask(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.headerView.requestFocus();
    }
}
