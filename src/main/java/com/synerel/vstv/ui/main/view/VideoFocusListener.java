/*
 * When the observed view gains focus, passes focus on to the adapter's current item; losing focus
 * does nothing.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

class VideoFocusListener implements View.OnFocusChangeListener {
    final FeaturedVideoAdModeLayout layout;

    VideoFocusListener(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            layout.adapter.focusCurrentItem();
        }
    }
}
