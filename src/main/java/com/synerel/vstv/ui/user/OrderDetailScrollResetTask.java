/*
 * Runnable that jumps and smooth-scrolls the order detail view to the top. It then increments the
 * activity's refreshCount and reloads data.
 */
package com.synerel.vstv.ui.user;

class OrderDetailScrollResetTask implements Runnable {
    final UserOrderDetailActivity activity;

    OrderDetailScrollResetTask(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, 0);
        activity.scrollView.smoothScrollTo(0, 0);
        activity.refreshCount++;
        activity.loadData();
    }
}
