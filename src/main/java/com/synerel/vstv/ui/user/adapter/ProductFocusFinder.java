/*
 * Directional focus rule for the order-detail product row.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;
import com.synerel.vstv.view.FocusFindRelative;

class ProductFocusFinder implements FocusFindListener {
    final OrderDetailProductListAdapter adapter;

    ProductFocusFinder(OrderDetailProductListAdapter orderDetailProductListAdapter) {
        adapter = orderDetailProductListAdapter;
    }

    @Override // com.synerel.vstv.utils.callback.FocusFindListener
    public View find(View focused, View candidate, int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                // Left and right moves are allowed only onto FocusFindRelative items. Any other
                // candidate gives null.
                if (!(candidate instanceof FocusFindRelative)) {
                    return null;
                }
                return candidate;
            case View.FOCUS_DOWN:
                // A move down always targets the adapter's list, whatever the candidate is. Up and
                // other directions keep the candidate.
                return adapter.recyclerView;
            default:
                return candidate;
        }
    }
}
