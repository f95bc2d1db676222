/*
 * Receives the load result for one TVImageView in the category image viewer. It hands the decoded
 * image size to a CategoryImgViewerResizeTask, which the view then runs from its message queue.
 */
package com.synerel.vstv.ui.product.adapter;

import com.synerel.vstv.view.TVImageView;

class CategoryImgViewerImageCallback implements TVImageView.LoadCallback {
    final CategoryImgViewerAdapter adapter;
    final TVImageView imageView;

    CategoryImgViewerImageCallback(CategoryImgViewerAdapter adapter, TVImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(Object data) {
        com.facebook.imagepipeline.image.ImageInfo image = (com.facebook.imagepipeline.image.ImageInfo) data;
        int width = image.getWidth();
        int height = image.getHeight();
        // Zero sizes are skipped, so the resize task never divides by a zero width.
        if (width != 0 && height != 0) {
            imageView.postDelayed(new CategoryImgViewerResizeTask(this, height, width), 0);
        }
    }

    @Override
    public void onEmpty() {

    }
}
