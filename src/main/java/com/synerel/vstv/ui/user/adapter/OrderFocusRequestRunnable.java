/*
 * When run, moves focus to the container given at construction.
 */
package com.synerel.vstv.ui.user.adapter;

import com.synerel.vstv.view.HomeItemContainer;

class OrderFocusRequestRunnable implements Runnable {
    final UserOrderListAdapter adapter;
    final HomeItemContainer focusFind;

    OrderFocusRequestRunnable(UserOrderListAdapter userOrderListAdapter, HomeItemContainer homeItemContainer) {
        adapter = userOrderListAdapter;
        focusFind = homeItemContainer;
    }

    @Override
    public void run() {
        focusFind.requestFocus();
    }
}
