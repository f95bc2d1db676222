/*
 * Load callback for a featured-activity image that compares the view's Integer tag with the
 * position it was created for.
 */
package com.synerel.vstv.ui.product.adapter;

import com.synerel.vstv.R;
import com.synerel.vstv.view.TVImageView;

class FeaturedActivityImageCallback implements TVImageView.LoadCallback {
    final FeaturedActivityAdapter adapter;
    final TVImageView imageView;
    final int position;

    FeaturedActivityImageCallback(FeaturedActivityAdapter adapter, TVImageView imageView, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onLoaded(Object data) {
        // A differing tag means the view now carries another position, and it gets the brand
        // placeholder as background. A matching tag changes nothing.
        if (((Integer) imageView.getTag()).intValue() != position) {
            imageView.setBackgroundResource(R.drawable.place_holder_brand);
        }
    }

    @Override
    public void onEmpty() {
    }
}
