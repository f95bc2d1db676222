/*
 * Focus handler that restyles the button given to its constructor, not the view v it is attached
 * to. It uses the focused drawable while focus is held and the white rounded-border drawable once
 * focus leaves.
 */
package com.synerel.vstv.ui.product;

import android.view.View;
import android.widget.Button;

import com.synerel.vstv.R;

class FeaturedButtonFocusListener implements View.OnFocusChangeListener {
    final FeaturedDetailActivity activity;
    final Button button;

    FeaturedButtonFocusListener(FeaturedDetailActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            button.setBackgroundResource(R.drawable.bottom_btn_focus_back);
        } else {
            button.setBackgroundResource(R.drawable.white_border_round_corner);
        }
    }
}
