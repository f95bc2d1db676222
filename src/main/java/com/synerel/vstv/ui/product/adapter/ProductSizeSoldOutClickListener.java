/*
 * Click handler for a sold-out size. It only shows a long toast saying the size has sold out, and
 * it changes neither the selection nor the amount range.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.sdk.base.util.ToastUtils;

class ProductSizeSoldOutClickListener implements View.OnClickListener {
    final ProductSizeAdapter adapter;

    ProductSizeSoldOutClickListener(ProductSizeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showLong("该尺码已经售完！");
    }
}
