/*
 * Click handler for a featured brand. Unless the adapter's focusEnabled flag is set, it posts a
 * CommonPageJump event on the default EventBus and then opens the brand product list for this
 * brand id and title.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.sdk.api.ApiConfig;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.FeaturedBrandInfo;
import com.synerel.vstv.ui.product.NormalProductListActivity;

import de.greenrobot.event.EventBus;

class FeaturedBrandClickListener implements View.OnClickListener {
    final FeaturedActivityAdapter adapter;
    final FeaturedBrandInfo info;
    final String title;

    FeaturedBrandClickListener(FeaturedActivityAdapter adapter, FeaturedBrandInfo info, String title) {
        this.adapter = adapter;
        this.info = info;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // While focusEnabled is true, the click does nothing at all.
        if (!adapter.focusEnabled) {
            // 点击跳转
            EventBus.getDefault().post(new Event.CommonPageJump());
            NormalProductListActivity.startBrandList(adapter.context, Integer.valueOf(info.brand_id), title, ApiConfig.NOT_SET, 290);
        }
    }
}
