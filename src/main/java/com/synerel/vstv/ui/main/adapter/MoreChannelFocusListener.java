/*
 * Forwards each focus change on a more-channel item to FocusView.updateFocus with a scale factor
 * of 1.12.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.view.FocusView;

class MoreChannelFocusListener implements View.OnFocusChangeListener {
    final MoreChannelAdapter adapter;

    MoreChannelFocusListener(MoreChannelAdapter moreChannelAdapter) {
        adapter = moreChannelAdapter;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        FocusView.updateFocus(view, hasFocus, 1.12f);
    }
}
