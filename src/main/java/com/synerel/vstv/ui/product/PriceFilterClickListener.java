/*
 * Maps a price filter button to a range code and reloads the pool product list from page 1 for
 * that range, handing the previous range and page to PoolSelectionCallback.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.vstv.R;

class PriceFilterClickListener implements View.OnClickListener {

    final PoolProductListActivity activity;

    PriceFilterClickListener(PoolProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed keep 100, and a click on the range already active does nothing.
        int priceRange = 100;
        switch (v.getId()) {
            case R.id.price_filter_2:
                priceRange = 101;
                break;
            case R.id.price_filter_3:
                priceRange = 102;
                break;
            case R.id.price_filter_4:
                priceRange = 103;
                break;
            case R.id.price_filter_5:
                priceRange = 104;
                break;
            case R.id.price_filter_6:
                priceRange = 105;
                break;
        }
        if (activity.priceRange != priceRange) {
            // The old range and page are passed to PoolSelectionCallback, which puts them back if
            // the load for the new range fails.
            int oldPriceRange = activity.priceRange;
            int oldPage = activity.page;
            activity.priceRange = priceRange;
            // Example: from range 100 on page 3, clicking price_filter_3 sets range 102 and page
            // 1, and hands 100 and 3 to the callback.
            activity.page = 1;
            activity.showLoading = true;
            activity.loadProducts(new PoolSelectionCallback(this, v, oldPriceRange, oldPage));
        }
    }
}
