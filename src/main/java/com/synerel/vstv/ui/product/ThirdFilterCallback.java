/*
 * Commits a classify filter once the reload for it succeeds. filterClassify takes the option's
 * value and the filter label at the stored position shows the option's name; on failure both keep
 * their previous state.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.ui.product.adapter.ProductFilterAdapter;

class ThirdFilterCallback implements NormalProductListActivity.ResultCallback {

    final FilterSelectListener listener;
    final ProductFilterAdapter.FilterOption filterOption;
    final int position;

    ThirdFilterCallback(FilterSelectListener listener, ProductFilterAdapter.FilterOption filterOption, int position) {
        this.listener = listener;
        this.filterOption = filterOption;
        this.position = position;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            listener.activity.filterClassify = this.filterOption.value;
            this.listener.activity.updateFilterText(this.position, this.filterOption.name);
        }
    }
}
