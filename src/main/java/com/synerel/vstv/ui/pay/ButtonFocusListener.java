/*
 * When the commit button gains focus, the shared focus highlight takes the pressed style and moves
 * onto it. When the button loses focus, the highlight returns to the address-item style and focus
 * goes back to the address list's selected item, if there is one.
 */
package com.synerel.vstv.ui.pay;

import android.view.View;

import com.synerel.vstv.R;

class ButtonFocusListener implements View.OnFocusChangeListener {
    final OrderCreateActivity activity;

    ButtonFocusListener(OrderCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.focusView.setBackgroundResource(R.drawable.button_bg_press2);
            activity.focusView.moveTo(activity.commitButton, true,
                    1.0F);
        } else {
            activity.focusView.setBackgroundResource(R.drawable.address_item_focused_flow);
            if (activity.adapter.getFocusedView() != null) {
                activity.adapter.requestSelectedFocus();
            }
        }
    }
}
