/*
 * Opens the search product list for one recommendation: a click passes the item's name, keyword
 * and type, plus the fixed value 120, to NormalProductListActivity.startSearchList with the
 * adapter's context.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.data.response.SearchRecommandResponseItem;
import com.synerel.vstv.ui.product.NormalProductListActivity;

class SearchRecommendClickListener implements View.OnClickListener {
    final SearchRecommandResponseItem item;
    final SearchResultRecyclerViewAdapter adapter;

    SearchRecommendClickListener(SearchResultRecyclerViewAdapter adapter, SearchRecommandResponseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        NormalProductListActivity.startSearchList(adapter.context, item.name, item.keyword, item.type, 120);
    }
}
