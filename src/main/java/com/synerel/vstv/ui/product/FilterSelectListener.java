/*
 * Applies an option picked in the filter popup. It closes the dialog, logs a selection event, and
 * reloads the page with one filter changed. The activity's own filter field is left to the
 * matching result callback, which sets it only on success.
 */
package com.synerel.vstv.ui.product;

import android.app.Dialog;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.ui.product.adapter.ProductFilterAdapter;

/**
 * 过滤数据点击回调
 */
class FilterSelectListener implements ProductFilterAdapter.OnFilterClickListener {

    final NormalProductListActivity activity;
    final Dialog dialog;

    FilterSelectListener(NormalProductListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFilterClick(int position, ProductFilterAdapter.FilterOption option) {
        dialog.dismiss();
        // Position 0 changes the brand, 1 the size, and 2 the classify filter, logged with
        // select_id 2, 3 and 1 respectively. Any other position only closes the dialog.
        switch (position) {
            case 0:
                CpEvent.trig("active_viptv_search_select", JsonBuilder.create().addString("select_id", "2").addString("select_name", option.name).toJsonString());
                // The current sort and the other two filters are passed unchanged, so only one
                // filter differs from the page already shown.
                activity.loadPageWithCallback(activity.sortType, option.value, activity.filterSize, activity.filterClassify, new FirstFilterCallback(this, option, position));
                break;

            case 1:
                CpEvent.trig("active_viptv_search_select", JsonBuilder.create().addString("select_id", "3").addString("select_name", option.name).toJsonString());
                activity.loadPageWithCallback(activity.sortType, activity.filterBrand, option.value, activity.filterClassify, new SecondFilterCallback(this, option, position));
                break;

            case 2:
                CpEvent.trig("active_viptv_search_select", JsonBuilder.create().addString("select_id", "1").addString("select_name", option.name).toJsonString());
                activity.loadPageWithCallback(activity.sortType, activity.filterBrand, activity.filterSize, option.value, new ThirdFilterCallback(this, option, position));
                break;
        }
    }

}
