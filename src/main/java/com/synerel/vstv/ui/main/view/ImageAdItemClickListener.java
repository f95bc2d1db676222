/*
 * Opens one featured ad from a list entry when it is clicked, using the adapter's context; each
 * instance is bound to the item given at construction.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.shop.ProductNavigator;

class ImageAdItemClickListener implements View.OnClickListener {
    final FeaturedAdListView.FeaturedAdAdapter holder;
    final FeaturedAdItemInfo adItem;

    ImageAdItemClickListener(FeaturedAdListView.FeaturedAdAdapter holder, FeaturedAdItemInfo adItem) {
        this.holder = holder;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is not used, so the result depends only on the stored item.
        ProductNavigator.openFeaturedAd(holder.context, adItem, 0);
    }
}
