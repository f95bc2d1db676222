/*
 * Stops the layout's video and then opens the featured ad bound to one item of the video layout's
 * inner adapter.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.data.model.FeaturedAdItemInfo;
import com.synerel.vstv.shop.ProductNavigator;

class VideoAdItemClickListener implements View.OnClickListener {
    final FeaturedVideoAdModeLayout.InnerAdapter adapter;
    final FeaturedAdItemInfo adItem;

    VideoAdItemClickListener(
            FeaturedVideoAdModeLayout.InnerAdapter adapter,
            FeaturedAdItemInfo adItem
    ) {
        this.adapter = adapter;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View view) {
        // Playback stops before navigating so the video does not keep running behind the opened
        // ad.
        adapter.layout.stopPlayback();
        ProductNavigator.openFeaturedAd(adapter.context, adItem, 0);
    }
}
