/*
 * Load callback for a TVImageView that ignores empty results. On a successful load it posts an
 * ImageOffsetTask to the view's queue, so the focus point is reset on the UI thread after this
 * callback returns.
 */
package com.synerel.vstv.ui.product.adapter;

import android.graphics.PointF;

import com.synerel.vstv.view.TVImageView;

class ImageLoadListener implements TVImageView.LoadCallback {
    final NormalRecyclerViewAdapter adapter;
    final TVImageView imageView;
    final PointF offset;

    ImageLoadListener(NormalRecyclerViewAdapter adapter, TVImageView imageView, PointF offset) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.offset = offset;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onLoaded(Object data) {
        imageView.post(new ImageOffsetTask(this));
    }
}
