package com.synerel.vstv.ui.main.view;

import android.support.v7.widget.GridLayoutManager;

/**
 * Spans must agree with the three columns set in FeaturedAdListView. 2 must stay equal to
 * VIEW_TYPE_NORMAL, because any other type spans the whole row.
 */
class FeaturedAdSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final FeaturedAdListView featuredView;

    FeaturedAdSpanSizeLookup(FeaturedAdListView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    public int getSpanSize(int pos) {
        // normal items take one span, the top item takes the whole row
        return featuredView.adapter.getItemViewType(pos) == 2 ? 1 : 3;
    }
}
