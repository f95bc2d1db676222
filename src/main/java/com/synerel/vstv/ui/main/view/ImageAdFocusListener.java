/*
 * Animates a view up to 1.04 times its size while it holds focus and resets its scale when focus
 * leaves; the stored layout is never read.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.utils.ViewScaleUtils;

class ImageAdFocusListener implements View.OnFocusChangeListener {
    final FeaturedImageAdModeLayout2 layout;

    ImageAdFocusListener(FeaturedImageAdModeLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewScaleUtils.animateScale(v, 1.04f);
        } else {
            ViewScaleUtils.resetScale(v);
        }
    }
}
