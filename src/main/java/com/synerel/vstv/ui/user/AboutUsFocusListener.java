/*
 * Highlights focused items: on focus gain it fills the view with the focus colour and scales it to
 * 108%; on loss it restores the item background and normal scale. In both cases FocusView is
 * updated with the same 1.08 factor, so the shared focus indicator matches the view's size.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.view.FocusView;

class AboutUsFocusListener implements View.OnFocusChangeListener {

    final AboutUsActivity activity;

    AboutUsFocusListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.base_focus_color_flow));
            view.setScaleX(1.08f);
            view.setScaleY(1.08f);
        } else {
            view.setBackgroundResource(R.drawable.about_us_item_back);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }

        FocusView.updateFocus(view,b,1.08f);
    }
}
