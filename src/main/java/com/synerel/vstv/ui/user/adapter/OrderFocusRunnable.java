/*
 * When run, focuses whatever firstItemContainer holds at that moment, which focus listeners keep
 * updating.
 */
package com.synerel.vstv.ui.user.adapter;

class OrderFocusRunnable implements Runnable {
    final UserOrderListAdapter adapter;

    OrderFocusRunnable(UserOrderListAdapter userOrderListAdapter) {
        adapter = userOrderListAdapter;
    }

    @Override // java.lang.Runnable
    public void run() {
        adapter.firstItemContainer.requestFocus();
    }
}
