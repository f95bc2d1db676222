/*
 * Load callback for a third-level category image. Once the image loads, it checks whether the
 * view's Integer tag still equals the position the callback was created for.
 */
package com.synerel.vstv.ui.product.adapter;

import com.synerel.vstv.R;
import com.synerel.vstv.view.TVImageView;

class ShowCategoryProductImageCallback implements TVImageView.LoadCallback {
    final ShowCategoryProductAdapter adapter;
    final TVImageView imageView;
    final int position;

    ShowCategoryProductImageCallback(ShowCategoryProductAdapter adapter, TVImageView imageView, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onLoaded(Object data) {
        // On a mismatch the category product placeholder is set as background. A match or an empty
        // result leaves the view unchanged.
        if (((Integer) imageView.getTag()).intValue() != position) {
            imageView.setBackgroundResource(R.drawable.place_holder_category_product);
        }
    }

    @Override
    public void onEmpty() {
    }
}
