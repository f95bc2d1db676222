/*
 * Recolours the size-chart button's text with focus: white while focused, text_gray_hover_blue
 * otherwise. It always targets fragment.sizeChartButton rather than the view passed in.
 */
package com.synerel.vstv.ui.product.fragment;

import android.view.View;

import com.synerel.vstv.R;

class TextColorFocusListener implements View.OnFocusChangeListener {
    final PurchaseFragment fragment;

    TextColorFocusListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.sizeChartButton.setTextColor(fragment.context.getResources().getColor(R.color.white));
        } else {
            fragment.sizeChartButton.setTextColor(fragment.context.getResources().getColor(R.color.text_gray_hover_blue));
        }
    }
}
