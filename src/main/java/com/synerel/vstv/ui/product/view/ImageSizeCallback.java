/*
 * Load callback for ImagePopup's image that hands the loaded size to an ImageHeightUpdater posted
 * on the image view, so the resize runs on the view's UI thread. An empty result changes nothing.
 */
package com.synerel.vstv.ui.product.view;

import com.synerel.vstv.view.TVImageView;

class ImageSizeCallback implements TVImageView.LoadCallback {

    final TVImageView imageView;
    final ImagePopup owner;

    ImageSizeCallback(ImagePopup owner, TVImageView view) {
        this.owner = owner;
        this.imageView = view;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoaded(Object object) {
        com.facebook.imagepipeline.image.ImageInfo ex = (com.facebook.imagepipeline.image.ImageInfo) object;
        int imageHeight = ex.getWidth();
        int imageWidth = ex.getHeight();
        imageView.post(new ImageHeightUpdater(this, imageWidth, imageHeight));
    }
}
