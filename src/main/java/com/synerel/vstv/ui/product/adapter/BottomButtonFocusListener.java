/*
 * Swaps a bottom button's background between a focused and an unfocused drawable, and copies its
 * focus state into the adapter's pendingUpdate flag.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.Button;

import com.synerel.vstv.R;

class BottomButtonFocusListener implements View.OnFocusChangeListener {
    final NormalProductListAdapter adapter;
    final Button button;

    BottomButtonFocusListener(NormalProductListAdapter adapter, Button button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Written on both gain and loss, so pendingUpdate is true exactly while this button holds
        // focus.
        adapter.pendingUpdate = hasFocus;
        if (hasFocus) {
            button.setBackgroundResource(R.drawable.bottom_btn_focus_back);
        } else {
            button.setBackgroundResource(R.drawable.white_border_round_corner);
        }
    }
}
