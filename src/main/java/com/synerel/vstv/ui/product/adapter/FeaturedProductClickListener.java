/*
 * Click handler for a featured product. When the adapter's focusEnabled flag is false, it posts a
 * CommonPageJump event and opens the detail page for this product id, passed as a string.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.FeaturedProductInfo;
import com.synerel.vstv.ui.product.NormalProductDetailActivity;

import de.greenrobot.event.EventBus;

class FeaturedProductClickListener implements View.OnClickListener {
    final FeaturedActivityAdapter adapter;
    final FeaturedProductInfo info;

    FeaturedProductClickListener(FeaturedActivityAdapter adapter, FeaturedProductInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Clicks made while focusEnabled is true are ignored.
        if (!adapter.focusEnabled) {
            // 点击跳转
            EventBus.getDefault().post(new Event.CommonPageJump());
            NormalProductDetailActivity.launchDetail(adapter.context, String.valueOf(info.product_id), null, 290, false);
        }
    }
}
