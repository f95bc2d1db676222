/*
 * Swaps a button's background between a focused and an unfocused drawable as focus moves, and
 * copies the focus state into the adapter's pendingUpdate flag.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;
import android.widget.Button;

import com.synerel.vstv.R;

class BrandButtonFocusListener implements View.OnFocusChangeListener {
    final HomeBrandRecycleViewItemAdapter adapter;
    final Button button;

    BrandButtonFocusListener(HomeBrandRecycleViewItemAdapter homeBrandRecycleViewItemAdapter, Button button1) {
        adapter = homeBrandRecycleViewItemAdapter;
        button = button1;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // pendingUpdate follows focus both ways: it is true while this button is focused and is
        // cleared again as soon as focus leaves.
        adapter.pendingUpdate = hasFocus;
        if (hasFocus) {
            button.setBackgroundResource(R.drawable.bottom_btn_focus_back);
        } else {
            button.setBackgroundResource(R.drawable.white_border_round_corner);
        }
    }
}
