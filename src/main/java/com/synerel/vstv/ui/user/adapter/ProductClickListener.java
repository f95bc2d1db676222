/*
 * Opens product detail from an order's product list.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.shop.ProductNavigator;

class ProductClickListener implements View.OnClickListener {
    final OrderDetailProductListAdapter adapter;
    final String url;

    ProductClickListener(OrderDetailProductListAdapter adapter, String str) {
        this.adapter = adapter;
        this.url = str;
    }

    @Override
    public void onClick(View v) {
        String str = this.url;
        int mode;
        // When productIdMap has an entry for this url, the mapped value is opened with the flag
        // false. Otherwise the url itself is opened with the flag true. A null map always takes
        // the url path.
        if (adapter.productIdMap != null && adapter.productIdMap.containsKey(this.url)) {
            str = (String) adapter.productIdMap.get(this.url);
            mode = 1;
        } else {
            mode = 0;
        }
        switch (mode) {
            case 0:
                ProductNavigator.openProductDetail(adapter.context, str, true, 220, false);
                break;
            case 1:
                ProductNavigator.openProductDetail(adapter.context, str, false, 220, false);
                break;
            default:
                break;
        }
    }
}
