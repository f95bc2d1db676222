/*
 * Runnable posted by OrderDetailApiCallback. It jumps the scroll view to the top, issues a smooth
 * scroll to the top, then reloads data through the callback's activity.
 */
package com.synerel.vstv.ui.user;

class OrderDetailRefreshTask implements Runnable {
    final OrderDetailApiCallback parent;

    OrderDetailRefreshTask(OrderDetailApiCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.scrollView.scrollTo(0, 0);
        parent.activity.scrollView.smoothScrollTo(0, 0);
        parent.activity.loadData();
    }
}
