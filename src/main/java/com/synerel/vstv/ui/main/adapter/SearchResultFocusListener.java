/*
 * Highlights a search result cell while it has focus. On gain it calls the recycler view's
 * onItemFocusIn and paints the background app_main. On loss it calls onItemFocusOut and makes the
 * background transparent. Each call passes the cell's position and 1.0f.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.R;

class SearchResultFocusListener implements View.OnFocusChangeListener {
    final int position;
    final SearchResultRecyclerViewAdapter adapter;

    SearchResultFocusListener(SearchResultRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) { //hasFocus
            adapter.recyclerView.onItemFocusIn(v, position, 1.0f);
            v.setBackgroundColor(adapter.context.getResources().getColor(R.color.app_main));
        } else {
            adapter.recyclerView.onItemFocusOut(v, position, 1.0f);
            v.setBackgroundColor(adapter.context.getResources().getColor(R.color.transparent));
        }
    }
}
