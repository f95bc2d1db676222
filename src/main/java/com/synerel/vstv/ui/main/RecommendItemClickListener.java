/*
 * When a recommended item is clicked, opens the brand product list using the item's
 * recommendIdInWh and name.
 */
package com.synerel.vstv.ui.main;

import android.view.View;

import com.synerel.vstv.data.model.RecommendItem;
import com.synerel.vstv.ui.product.NormalProductListActivity;

class RecommendItemClickListener implements View.OnClickListener {

    final SearchActivity activity;
    final RecommendItem item;

    RecommendItemClickListener(SearchActivity activity, RecommendItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 0 and 122 pass through unchanged. showRecommend attaches this listener only to items of
        // type 2.
        NormalProductListActivity.startBrandList(activity.activityContext, item.recommendIdInWh,
                item.name, 0, 122);
    }

}
