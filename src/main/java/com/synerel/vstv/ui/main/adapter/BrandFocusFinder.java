/*
 * Answers focus searches for brand items: an upward search (direction 33, View.FOCUS_UP) returns
 * the second view argument unchanged, and every other direction returns null.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;

class BrandFocusFinder implements FocusFindListener {
    final HomeBrandRecycleViewItemAdapter adapter;

    BrandFocusFinder(HomeBrandRecycleViewItemAdapter homeBrandRecycleViewItemAdapter) {
        adapter = homeBrandRecycleViewItemAdapter;
    }

    public View find(View view, View view1, int i) {
        View view2;
        if (i == 33) {
            view2 = view1;
        } else {
            view2 = null;
        }
        return view2;
    }
}
