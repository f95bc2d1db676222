/*
 * Opens the featured ad bound to one inner-adapter item when that item is clicked, taking the
 * context from the adapter rather than from the view.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.shop.ProductNavigator;

class InnerAdapterImageItemClickListener implements View.OnClickListener {
    final FeaturedImageAdModeLayout2.InnerAdapter adapter;
    final FeaturedAdItemInfo adItem;

    InnerAdapterImageItemClickListener(
            FeaturedImageAdModeLayout2.InnerAdapter adapter,
            FeaturedAdItemInfo adItem
    ) {
        this.adapter = adapter;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View view) {
        // The trailing zero is passed unchanged, as in the other ad click listeners of this
        // package.
        ProductNavigator.openFeaturedAd(adapter.context, adItem, 0);
    }
}
