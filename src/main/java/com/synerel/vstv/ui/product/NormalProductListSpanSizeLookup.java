package com.synerel.vstv.ui.product;

import android.support.v7.widget.GridLayoutManager;

/**
 * Provides the span size of each item: the last item takes the full line while the adapter is locked.
 */
class NormalProductListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final NormalProductListActivity activity;

    NormalProductListSpanSizeLookup(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // While the adapter is locked, the last position spans every column so it sits alone on
        // its row; every other item takes one column.
        if (activity.adapter.isLocked() && position + 1 == activity.adapter.getItemCount()) {
            return activity.layoutManager.getSpanCount();
        }
        return 1;
    }
}
