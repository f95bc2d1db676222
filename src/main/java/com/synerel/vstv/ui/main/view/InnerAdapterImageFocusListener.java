/*
 * Tracks focus for one inner-adapter item: on gain it notifies the layout's recycler view, records
 * the view on the adapter and scales it up; on loss it undoes all three.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.utils.ViewScaleUtils;

class InnerAdapterImageFocusListener implements View.OnFocusChangeListener {
    final FeaturedImageAdModeLayout2.InnerAdapter adapter;
    final int position;

    InnerAdapterImageFocusListener(FeaturedImageAdModeLayout2.InnerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.layout.recyclerView.onItemFocus(view, position, 1.04f);
            // emptyView holds the item that currently has focus and is set back to null on blur.
            adapter.emptyView = view;
            // setScale applies 1.04 at once, unlike the animated scaling in the other focus
            // listeners here.
            ViewScaleUtils.setScale(view, 1.04f);
        } else {
            adapter.layout.recyclerView.onItemBlur(view, position, 1.04f);
            adapter.emptyView = null;
            ViewScaleUtils.resetScale(view);
        }
    }
}
