/*
 * Moves the search page's shared focus view onto a hot-word button as it gains or loses focus, at
 * scale 1.0.
 */
package com.synerel.vstv.ui.main;

import android.view.View;

class HotWordFocusListener implements View.OnFocusChangeListener {

    final SearchActivity activity;

    HotWordFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.focusView.setFocusView(v, hasFocus, 1.0f);
    }

}
