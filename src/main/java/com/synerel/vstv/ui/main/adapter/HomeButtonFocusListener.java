/*
 * Updates a home page button on focus change. It calls FocusView.updateFocus with a scale factor
 * of 1.0, then switches the background to the focus drawable on gain and back to the bordered
 * drawable on loss.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;
import android.widget.Button;

import com.synerel.vstv.R;
import com.synerel.vstv.view.FocusView;

class HomeButtonFocusListener implements View.OnFocusChangeListener {
    final HomeRecycleViewAdapter adapter;
    final Button button;

    HomeButtonFocusListener(HomeRecycleViewAdapter homeRecycleViewAdapter, Button button1) {
        adapter = homeRecycleViewAdapter;
        button = button1;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        FocusView.updateFocus(button, hasFocus, 1.0f);
        if (hasFocus) {
            button.setBackgroundResource(R.drawable.bottom_btn_focus_back);
        } else {
            button.setBackgroundResource(R.drawable.white_border_round_corner);
        }
    }
}
