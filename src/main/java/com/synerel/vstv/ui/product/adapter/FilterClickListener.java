/*
 * Forwards a click on one filter option to the adapter's listener, together with the adapter's
 * filter type and the option captured when this listener was built.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final ProductFilterAdapter adapter;
    final ProductFilterAdapter.FilterOption holder;
    FilterClickListener(ProductFilterAdapter adapter, ProductFilterAdapter.FilterOption holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives clicks; with
        // none set the click is dropped.
        if (adapter.listener!= null) {
            adapter.listener.onFilterClick(adapter.filterType, holder);
        }
    }
}
