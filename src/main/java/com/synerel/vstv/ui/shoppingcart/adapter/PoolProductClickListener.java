/*
 * Click handler for the free-shipping tip button. It opens PoolProductListActivity with the
 * remaining amount that was captured when the supplier header was bound.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.vstv.ui.product.PoolProductListActivity;

class PoolProductClickListener implements View.OnClickListener {

    final ShoppingCartAdapter adapter;

    /**
     * Fixed at construction. Each header bind creates a new listener instead of updating this
     * value.
     */
    final int threshold;

    PoolProductClickListener(ShoppingCartAdapter adapter, int minVipPrice){
        this.adapter = adapter;
        this.threshold = minVipPrice;
    }

    @Override
    public void onClick(View v) {
        PoolProductListActivity.start(adapter.context, threshold);
    }
}
