/*
 * Maps a sort button to a sort type and reloads the list with it. The activity's sortType is left
 * to SortSelectedCallback, which sets it only after a successful load.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.R;
import com.synerel.vstv.tracking.JsonBuilder;

class SortClickListener implements View.OnClickListener {

    final NormalProductListActivity activity;

    SortClickListener(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Price up is 1, price down 2, and any other id 0. The event reports the type plus one, so
        // price down logs sort_id 3.
        int newSortType = 0;
        switch (v.getId()) {
            case R.id.product_list_sort_price_up:
                newSortType = 1;
                break;
            case R.id.product_list_sort_price_down:
                newSortType = 2;
                break;
        }
        if (newSortType != activity.sortType) {
            CpEvent.trig("active_viptv_search_sort", JsonBuilder.create().addString("sort_id", "" + (newSortType + 1)).toJsonString());
            activity.loadPageWithCallback(newSortType, activity.filterBrand, activity.filterSize, activity.filterClassify, new SortSelectedCallback(this, newSortType));
        }
    }
}
