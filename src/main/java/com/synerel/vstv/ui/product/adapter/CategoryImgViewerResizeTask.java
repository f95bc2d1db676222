/*
 * Resizes a category viewer image so that its height keeps the source image's aspect ratio at the
 * view's current layout width. It replaces the view's layout params with fresh ones from the
 * adapter.
 */
package com.synerel.vstv.ui.product.adapter;

import android.widget.LinearLayout;

import com.synerel.vstv.utils.Logger;

class CategoryImgViewerResizeTask implements Runnable {
    final CategoryImgViewerImageCallback owner;
    final int sourceHeight;
    final int sourceWidth;

    CategoryImgViewerResizeTask(CategoryImgViewerImageCallback owner, int sourceHeight, int sourceWidth) {
        this.owner = owner;
        this.sourceHeight = sourceHeight;
        this.sourceWidth = sourceWidth;
    }

    @Override
    public void run() {
        int width = owner.imageView.getLayoutParams().width;
        // Integer math truncates the height: a 400x300 source shown 250 wide gives 300*250/400 =
        // 187.
        int height = sourceHeight * width / sourceWidth;
        Logger.debug(String.format("resize as %d x %d", width, height));
        // The new params come from the adapter, and only their height is overridden here.
        LinearLayout.LayoutParams layoutParams = owner.adapter.createImageLayoutParams();
        layoutParams.height = height;
        owner.imageView.setLayoutParams(layoutParams);
    }
}
