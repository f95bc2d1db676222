/*
 * Binds one featured ad item to a click handler that opens it through the adapter's context, doing
 * the same as ImageAdItemClickListener.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.shop.ProductNavigator;

class ImageAdItemClickListenerAlt implements View.OnClickListener {
    final FeaturedAdListView.FeaturedAdAdapter holder;
    final FeaturedAdItemInfo adItem;

    ImageAdItemClickListenerAlt(FeaturedAdListView.FeaturedAdAdapter holder, FeaturedAdItemInfo adItem) {
        this.holder = holder;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View view) {
        // The view argument is ignored, so each list item needs its own instance.
        ProductNavigator.openFeaturedAd(holder.context, adItem, 0);
    }
}
