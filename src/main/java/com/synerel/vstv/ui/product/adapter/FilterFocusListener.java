/*
 * Recolors a filter option's text as focus moves: white while the view holds focus, the unfocused
 * filter color once it loses it.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.R;

class FilterFocusListener implements View.OnFocusChangeListener {
    final ProductFilterAdapter adapter;
    final TextView textView;
    FilterFocusListener(ProductFilterAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The colored view is the stored TextView, not v, so the focus can belong to a container
        // while its label changes. Colors are looked up on every change.
        if(hasFocus) {
            textView.setTextColor(adapter.context.getResources().getColor(R.color.white));
        }else {
            textView.setTextColor(adapter.context.getResources().getColor(R.color.filter_text_color_unfocus));
        }
    }
}
