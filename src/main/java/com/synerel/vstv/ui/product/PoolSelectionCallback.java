package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.vstv.R;

/**
 * Invoked with the result of a filtered pool reload; index and total are the price range and page
 * from before the click.
 */
class PoolSelectionCallback implements PoolProductListActivity.LoadCallback {
    final PriceFilterClickListener owner;
    final View view;
    final int index;
    final int total;
    PoolSelectionCallback(PriceFilterClickListener owner, View view, int index, int total) {
        this.owner = owner;
        this.view = view;
        this.index = index;
        this.total = total;
    }

    @Override
    public void onSuccess() {
        // Highlight the new view and reset the old one before replacing selectedFilter, or the old
        // one keeps its highlight.
        view.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);
        owner.activity.selectedFilter.setBackgroundResource(R.drawable.button_rect_main_null_sel);
        owner.activity.selectedFilter = view;
    }

    @Override
    public void onFailure() {
        // Puts priceRange and page back to the values captured at creation and clears showLoading.
        owner.activity.priceRange = index;
        owner.activity.page = total;
        owner.activity.showLoading = false;
    }
}
