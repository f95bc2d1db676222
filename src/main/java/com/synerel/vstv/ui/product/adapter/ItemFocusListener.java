/*
 * Forwards focus changes of one list item to the adapter's callback with the item's fixed
 * position. It passes a scale of 1.0 on both gain and loss, so the item is never reported as
 * zoomed.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

class ItemFocusListener implements View.OnFocusChangeListener {
    final NormalRecyclerViewAdapter adapter;
    final int position;

    ItemFocusListener(NormalRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.callback.onItemFocused(v, position, 1.0f);
        } else {
            adapter.callback.onItemUnfocused(v, position, 1.0f);
        }
    }
}
