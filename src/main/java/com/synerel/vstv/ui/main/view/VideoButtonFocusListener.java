/*
 * Switches the retry button's background between a focus drawable and a white rounded border as
 * focus changes, styling the layout's retryButton whatever view is passed in.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.R;

class VideoButtonFocusListener implements View.OnFocusChangeListener {
    final FeaturedVideoAdModeLayout layout;

    VideoButtonFocusListener(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            layout.retryButton.setBackgroundResource(R.drawable.bottom_btn_focus_back);
        } else {
            layout.retryButton.setBackgroundResource(R.drawable.white_border_round_corner);
        }
    }
}
