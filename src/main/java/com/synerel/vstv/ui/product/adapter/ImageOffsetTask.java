/*
 * Zeroes the listener's offset point in place and applies it as the image's actual focus point,
 * which anchors the image at its top-left corner.
 */
package com.synerel.vstv.ui.product.adapter;

class ImageOffsetTask implements Runnable {
    final ImageLoadListener owner;

    ImageOffsetTask(ImageLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.offset.set(0, 0);
        owner.imageView.getHierarchy().setActualImageFocusPoint(owner.offset);
    }
}
