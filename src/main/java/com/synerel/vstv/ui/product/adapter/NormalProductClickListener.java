/*
 * Click handler for a normal product list item that opens the product detail page through
 * ProductNavigator.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.data.model.ProductInfo;
import com.synerel.vstv.shop.ProductNavigator;
import com.synerel.vstv.ui.product.NormalProductListActivity;

class NormalProductClickListener implements View.OnClickListener {
    final NormalProductListAdapter adapter;
    final ProductInfo info;
    final boolean flag;

    NormalProductClickListener(NormalProductListAdapter adapter, ProductInfo info, boolean flag) {
        this.adapter = adapter;
        this.info = info;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        // The origin id is derived from the adapter's focusedPosition2 as it stands at click time,
        // and flag is passed through unchanged. The product id becomes a string by concatenation.
        ProductNavigator.openProductDetail(adapter.context, info.product_id + "",
                true,
                NormalProductListActivity.getOriginIdByMode(adapter.focusedPosition2),
                flag);
    }
}
