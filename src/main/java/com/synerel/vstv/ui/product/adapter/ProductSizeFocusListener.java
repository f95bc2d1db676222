/*
 * Forwards focus gain and loss of one size item to the adapter's recycler view, with its position
 * and a scale of 1.0 in both cases.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

class ProductSizeFocusListener implements View.OnFocusChangeListener {
    final ProductSizeAdapter adapter;
    final int position;

    ProductSizeFocusListener(ProductSizeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.recyclerView.onItemFocusGained(view, position, 1.0f);
        } else {
            adapter.recyclerView.onItemFocusLost(view, position, 1.0f);
        }
    }
}
