/*
 * Click handler that opens the detail page of one product list item through ProductNavigator.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.data.model.ProductInfo;
import com.synerel.vstv.shop.ProductNavigator;

class ProductListClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;
    final ProductInfo info;

    ProductListClickListener(ProductListAdapter adapter, ProductInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // The last argument is the product's goodInfo.saleOut, or false when goodInfo is null.
        ProductNavigator.openProductDetail(adapter.context, info.product_id + "", false, 0, info.goodInfo != null ? info.goodInfo.saleOut : false);
    }
}
