/*
 * Load callback for one featured product image. After loading, it checks whether the view is still
 * tagged with the position it was requested for.
 */
package com.synerel.vstv.ui.product.adapter;

import com.synerel.vstv.R;
import com.synerel.vstv.view.TVImageView;

class FeaturedProductImageCallback implements TVImageView.LoadCallback {
    final FeaturedActivityAdapter adapter;
    final TVImageView imageView;
    final int position;

    FeaturedProductImageCallback(FeaturedActivityAdapter adapter, TVImageView imageView, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onLoaded(Object data) {
        // A different tag gets the product placeholder as background; a matching tag leaves the
        // view untouched.
        if (((Integer) imageView.getTag()).intValue() != position) {
            imageView.setBackgroundResource(R.drawable.place_holder_product);
        }
    }

    @Override
    public void onEmpty() {
    }
}
