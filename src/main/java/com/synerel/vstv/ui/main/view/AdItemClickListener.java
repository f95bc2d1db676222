/*
 * Handles a click on a featured ad image by asking ProductNavigator to open that ad, using the
 * context held by the owning adapter and the ad captured when the image was bound.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.shop.ProductNavigator;

class AdItemClickListener implements View.OnClickListener {

    final FeaturedAdListView.FeaturedAdAdapter adapter;
    final FeaturedAdItemInfo info;

    AdItemClickListener(FeaturedAdListView.FeaturedAdAdapter adapter, FeaturedAdItemInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        ProductNavigator.openFeaturedAd(adapter.context, info, 0);
    }
}
