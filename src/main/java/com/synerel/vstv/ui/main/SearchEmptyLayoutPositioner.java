/*
 * One-shot layout listener that runs after the search result list has been laid out. It moves the
 * empty-result layout vertically to the clean key's on-screen top, minus the screen's top padding.
 */
package com.synerel.vstv.ui.main;

import android.view.View;
import android.view.ViewTreeObserver;

import com.synerel.vstv.R;

class SearchEmptyLayoutPositioner implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchActivity activity;

    SearchEmptyLayoutPositioner(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps the repositioning from running again on every later layout
        // pass.
        activity.resultRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        View emptyLayout = activity.findViewById(R.id.search_result_empty_layout);
        View clean = activity.findViewById(R.id.search_key_clean);
        int []location = new int[2];
        clean.getLocationOnScreen(location);
        emptyLayout.setY(location[1] - activity.getResources().getDimensionPixelSize(R.dimen.app_screen_padding_top));
    }
}
