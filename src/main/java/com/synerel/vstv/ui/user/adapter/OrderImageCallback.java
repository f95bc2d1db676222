/*
 * Finishing step for loading an order row's image. An empty result changes nothing.
 */
package com.synerel.vstv.ui.user.adapter;

import com.synerel.vstv.R;
import com.synerel.vstv.view.TVImageView;

class OrderImageCallback implements TVImageView.LoadCallback {
    final UserOrderListAdapter adapter;
    final int position;
    final TVImageView vipImageView;

    OrderImageCallback(UserOrderListAdapter userOrderListAdapter, TVImageView tVImageView, int i) {
        adapter = userOrderListAdapter;
        vipImageView = tVImageView;
        position = i;
    }

    @Override
    public void onLoaded(Object result) {
        // The view was recycled for another position: show the placeholder instead
        if (((Integer) vipImageView.getTag()).intValue() != position) {
            vipImageView.setBackgroundResource(R.drawable.placeholder_list_product_small);
        }
    }

    @Override
    public void onEmpty() {
    }
}
