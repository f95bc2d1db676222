/*
 * Click handler for an available size button that always marks the button as selected. When the
 * size differs from the adapter's current selection, it also moves the selection and limits the
 * amount view to that size's buy range.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.view.FocusFindButton;

class ProductSizeClickListener implements View.OnClickListener {
    final ProductSizeAdapter adapter;
    final int position;
    final ProductSize size;
    final FocusFindButton button;

    ProductSizeClickListener(ProductSizeAdapter adapter, int position, ProductSize size, FocusFindButton button) {
        this.adapter = adapter;
        this.position = position;
        this.size = size;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // 如果是新点击的尺寸进行选择尺寸和更新数量的操作
        if (position != adapter.selectedPosition5) {
            // The old item's background is reset before selectedPosition5 is overwritten, because
            // the reset is given the old index.
            adapter.resetItemBackground(adapter.selectedPosition5);
            adapter.selectedPosition5 = position;
            adapter.amountView.setRange(size.buyNumMin, size.buyNumMax);
        }
        button.setBackgroundResource(R.drawable.size_item_select_state);
    }
}
