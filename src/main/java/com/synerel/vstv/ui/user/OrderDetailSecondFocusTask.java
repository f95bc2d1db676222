/*
 * Runnable that moves focus to the activity's secondFocusView whenever it runs.
 */
package com.synerel.vstv.ui.user;

class OrderDetailSecondFocusTask implements Runnable {
    final UserOrderDetailActivity activity;

    OrderDetailSecondFocusTask(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.secondFocusView.requestFocus();
    }
}
