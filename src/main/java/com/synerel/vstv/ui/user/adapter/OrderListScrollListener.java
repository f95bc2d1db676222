/*
 * Scroll listener for the order list. Both callbacks only pass through to the base
 * RecyclerView.OnScrollListener.
 */
package com.synerel.vstv.ui.user.adapter;

import android.support.v7.widget.RecyclerView;

class OrderListScrollListener extends RecyclerView.OnScrollListener {
    final UserOrderListAdapter adapter;

    OrderListScrollListener(UserOrderListAdapter userOrderListAdapter) {
        adapter = userOrderListAdapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
