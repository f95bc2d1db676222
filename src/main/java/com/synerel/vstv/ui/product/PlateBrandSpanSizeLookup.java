package com.synerel.vstv.ui.product;

import android.support.v7.widget.GridLayoutManager;

/**
 * Provides the span size of each item: the last item takes the full line while the adapter is locked.
 */
class PlateBrandSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PlateBrandListActivity activity;

    PlateBrandSpanSizeLookup(PlateBrandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // While the adapter is locked, the final position fills the whole row; all other items use
        // one span.
        if (activity.adapter.isLocked() && position + 1 == activity.adapter.getItemCount()) {
            return activity.layoutManager.getSpanCount();
        }
        return 1;
    }
}
