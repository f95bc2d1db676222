/*
 * Opens the adapter's info view for a clicked item and, when the host is a product detail screen,
 * tells it that more was requested.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.ui.product.NormalProductDetailActivity;

class NormalItemClickListener implements View.OnClickListener {
    final NormalRecyclerViewAdapter adapter;
    final int position;
    final View view;
    NormalItemClickListener(NormalRecyclerViewAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Skips the leading rows to get a data index: two when a video row is present, one
        // otherwise. For example, position 3 with a video gives index 1.
        int index = adapter.hasVideo ? position-2 : position -1;
        adapter.infoView.show(view, index);
        // Any other kind of host gets only the info view.
        if(adapter.activity instanceof NormalProductDetailActivity) {
            ((NormalProductDetailActivity)adapter.activity).onMoreClicked();
        }
    }
}
