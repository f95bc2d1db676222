/*
 * Focus filter for the order list. It lets any candidate through except a RecyclerView, and
 * returns null in that case.
 */
package com.synerel.vstv.ui.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;

class OrderFocusFinder implements FocusFindListener {
    final UserOrderListAdapter adapter;

    OrderFocusFinder(UserOrderListAdapter userOrderListAdapter) {
        adapter = userOrderListAdapter;
    }

    @Override
    public View find(View currentFocus, View candidate, int direction) {
        // A null candidate is returned as null, and a RecyclerView candidate is also replaced by
        // null.
        return (candidate == null || !(candidate instanceof RecyclerView)) ? candidate : null;
    }
}
