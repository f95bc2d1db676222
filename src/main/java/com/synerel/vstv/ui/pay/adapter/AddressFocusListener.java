/*
 * Tracks focus on one address row: gaining focus records the row as the adapter's focused position
 * and view, and every focus change repaints the row and moves the shared focus frame onto it.
 */
package com.synerel.vstv.ui.pay.adapter;

import android.view.View;
import android.widget.RelativeLayout;

class AddressFocusListener implements View.OnFocusChangeListener {
    final OrderCreateRecyclerViewAdapter adapter;
    final int position;
    final RelativeLayout layout;

    AddressFocusListener(OrderCreateRecyclerViewAdapter adapter, int position, RelativeLayout layout) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.focusedPosition = position;
            adapter.focusedView = v;
        }
        // The selected row keeps its selected background whether or not it is focused; other rows
        // turn transparent while focused.
        if (adapter.selectedPosition3 != position) {
            adapter.setItemBackground(layout, hasFocus, false);
        } else {
            adapter.setItemBackground(layout, hasFocus, true);
        }

        adapter.focusView2.setFocusView(layout, hasFocus, 1.0f);
    }
}
