/*
 * A focus listener that does nothing; it keeps a layout reference but reads it on neither focus
 * change.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

class VideoEmptyFocusListener implements View.OnFocusChangeListener {
    final FeaturedVideoAdModeLayout layout;

    VideoEmptyFocusListener(FeaturedVideoAdModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Ignore
    }
}
