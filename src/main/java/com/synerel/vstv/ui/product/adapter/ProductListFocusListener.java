/*
 * Focus handler for a product list item. It moves the adapter's focusedPosition with focus and
 * updates the focus highlight on the item's image at scale 1.1.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.TVImageView;

class ProductListFocusListener implements View.OnFocusChangeListener {
    final ProductListAdapter adapter;
    final int position;
    final TVImageView imageView;

    ProductListFocusListener(ProductListAdapter adapter, int position, TVImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus){
            adapter.focusedPosition = position;
        }else{
            // When focus leaves, focusedPosition falls back to the adapter's selectedPosition
            // rather than staying on this item.
            adapter.focusedPosition = adapter.selectedPosition;
        }
        FocusView.updateFocus(imageView,hasFocus,1.1f);
    }
}
