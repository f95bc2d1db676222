/*
 * Handles focus for one item of the video layout's inner adapter: it notifies the recycler view,
 * records focus state on the adapter and animates the item between 1.0 and 1.04.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.utils.ViewScaleUtils;

class VideoAdItemFocusListener implements View.OnFocusChangeListener {
    final FeaturedVideoAdModeLayout.InnerAdapter adapter;
    final int position;

    VideoAdItemFocusListener(FeaturedVideoAdModeLayout.InnerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.layout.recyclerView.onItemFocus(view, position, 1.04f);
            // focusPosition is not cleared on blur, so it keeps naming the last focused item; only
            // placeholderView is reset.
            adapter.focusPosition = position;
            adapter.placeholderView = view;
            ViewScaleUtils.animateScale(view, 1.04f);
        } else {
            adapter.layout.recyclerView.onItemBlur(view, position, 1.04f);
            adapter.placeholderView = null;
            // The item animates back to 1.0 here instead of snapping back with resetScale.
            ViewScaleUtils.animateScale(view, 1.0f);
        }
    }
}
