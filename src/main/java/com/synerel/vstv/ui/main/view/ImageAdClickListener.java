/*
 * Routes clicks from the layout's two image views to the ad each one shows: the first opens
 * featuredInfo and the second opens secondaryInfo.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.shop.ProductNavigator;

class ImageAdClickListener implements View.OnClickListener {
    final FeaturedImageAdModeLayout2 layout;

    ImageAdClickListener(FeaturedImageAdModeLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, and any other view is ignored.
        if (v == layout.imageView1) {
            ProductNavigator.openFeaturedAd(layout.context, layout.featuredInfo, 0);
        } else if (v == layout.imageView2) {
            ProductNavigator.openFeaturedAd(layout.context, layout.secondaryInfo, 0);
        }
    }
}
