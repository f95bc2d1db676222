/*
 * Tracks focus on the manage row at the end of the list. Gaining focus records the row as the
 * adapter's focused position and view, so requestSelectedFocus can return to it.
 */
package com.synerel.vstv.ui.pay.adapter;

import android.view.View;
import android.widget.LinearLayout;

class ManagerFocusListener implements View.OnFocusChangeListener {
    final OrderCreateRecyclerViewAdapter adapter;
    final int position;
    final LinearLayout layout;

    ManagerFocusListener(OrderCreateRecyclerViewAdapter adapter, int position, LinearLayout layout) {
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
        // This row is never the selected address, so it only uses the unselected backgrounds.
        adapter.focusView2.setFocusView(layout, hasFocus, 1f);
        adapter.setItemBackground(layout, hasFocus, false);
    }
}
