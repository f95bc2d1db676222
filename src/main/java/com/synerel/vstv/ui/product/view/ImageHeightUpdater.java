/*
 * A Runnable, posted after an image loads, that sets the popup image's height so the image keeps
 * its aspect ratio at the popup's width.
 */
package com.synerel.vstv.ui.product.view;

import android.widget.LinearLayout;

class ImageHeightUpdater implements Runnable {

    final int imageWidth;
    final int imageHeight;
    final ImageSizeCallback owner;

    ImageHeightUpdater(ImageSizeCallback owner, int imageWidth, int imageHeight) {
        this.owner = owner;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public void run() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.imageView.getLayoutParams();
        // ImageSizeCallback passes the loaded height as imageWidth and the loaded width as
        // imageHeight, so a width of 800 and a 1000x500 image give 800*500/1000 = 400. A reported
        // width of 0 makes the division throw.
        params.height = owner.owner.imageWidth * imageWidth / imageHeight;
        owner.imageView.setLayoutParams(params);
    }
}
