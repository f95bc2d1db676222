/*
 * Focus listener that animates a view to 1.06 times its size when it gains focus and back to 1.0
 * when it loses focus.
 */
package com.synerel.vstv.ui.main;

import android.view.View;

import com.synerel.vstv.utils.ViewScaleUtils;

class ScaleFocusListener implements View.OnFocusChangeListener {
    final SearchActivity activity;

    ScaleFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewScaleUtils.animateScale(v, 1.06f);
        } else {
            ViewScaleUtils.animateScale(v, 1.0f);
        }
    }
}
