/*
 * Opens the adapter's image viewer popup anchored at the item view; the popup is built on first
 * click and reused afterwards.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.ui.product.view.ImgViewerPopup;

class SizeButtonClickListener implements View.OnClickListener {
    final NormalRecyclerViewAdapter adapter;
    final int position;
    final View itemView;

    SizeButtonClickListener(NormalRecyclerViewAdapter adapter, int position, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (adapter.infoView == null) {
            adapter.infoView = new ImgViewerPopup(adapter.activity);
        }
        // Turns the adapter position into a viewer index by subtracting 2 when the adapter has a
        // video and 1 otherwise; for example, position 3 gives index 1 with a video and 2 without.
        int pos = adapter.hasVideo ? position - 2 : position - 1;
        adapter.infoView.show(itemView, pos);
    }
}
