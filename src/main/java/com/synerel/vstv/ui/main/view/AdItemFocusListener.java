/*
 * Reacts to focus moving onto or off a featured ad image. On gain it reports the bound position to
 * the list's recycler view, records the view in the adapter and scales it to 1.04. On loss it
 * clears the record and resets the scale.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.utils.ViewScaleUtils;

class AdItemFocusListener implements View.OnFocusChangeListener {

    final FeaturedAdListView.FeaturedAdAdapter adapter;
    final int position;

    AdItemFocusListener(FeaturedAdListView.FeaturedAdAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.listView.recyclerView.onItemFocused(v, position, 1.04f);
            adapter.focusedView = v;
            ViewScaleUtils.animateScale(v, 1.04f);
        } else {
            adapter.focusedView = null;
            ViewScaleUtils.resetScale(v);
        }
    }
}
