/*
 * Zooms an image item on focus. On gain it reports a 1.08 scale to the adapter's callback, records
 * this item as the adapter's focused position and target view, and animates the item up to 1.08
 * over 300 ms. On loss it reports 1.0 and animates back.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.utils.ViewScaleUtils;
import com.synerel.vstv.view.TVImageView;

class ItemZoomFocusListener implements View.OnFocusChangeListener {
    final NormalRecyclerViewAdapter adapter;
    final int position;
    final TVImageView imageView;
    final View itemView;

    ItemZoomFocusListener(NormalRecyclerViewAdapter adapter, int position, TVImageView imageView, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
        this.itemView = itemView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.callback.onItemFocused(v, position, 1.08f);
            // focusPosition and focusTargetView are written only on gain, so after focus leaves
            // they still point at this item until another item takes focus.
            adapter.focusPosition = position;
            adapter.focusTargetView = imageView;
            ViewScaleUtils.setScaleWithDuration(itemView, 1.08f, 300);
        } else {
            adapter.callback.onItemUnfocused(v, position, 1.0f);
            ViewScaleUtils.setScaleWithDuration(itemView, 1.0f, 300);
        }
    }
}
