/*
 * Reports an item's focus changes to the adapter's callback and scales the item's title along with
 * it: to 1.08 over 300 ms on focus, back to 1.0 on loss.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.utils.ViewScaleUtils;
import com.synerel.vstv.view.TVImageView;

class NormalItemFocusListener implements View.OnFocusChangeListener{
    final NormalRecyclerViewAdapter adapter;
    final int position;
    final View titleView;
    final TVImageView imageView;
    NormalItemFocusListener(NormalRecyclerViewAdapter adapter, int position, TVImageView imageView, View title){
        this.adapter = adapter;
        this.position = position;
        this.imageView =imageView;
        titleView = title;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus the adapter also records this position and image view as its focus target. They
        // are not cleared when focus leaves, so they keep naming the last focused item.
        if(hasFocus){
            adapter.callback.onItemFocused(v, position, 1.08f);
            adapter.focusPosition = position;
            adapter.focusTargetView = this.imageView;
            ViewScaleUtils.setScaleWithDuration(titleView, 1.08f, 300);
        }else{
            adapter.callback.onItemUnfocused(v, position, 1.0f);
            ViewScaleUtils.setScaleWithDuration(titleView, 1.0f, 300);
        }
    }
}
