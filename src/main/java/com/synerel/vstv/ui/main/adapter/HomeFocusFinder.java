/*
 * For an upward focus search (direction 33, View.FOCUS_UP), returns the second view argument as
 * the next focus target; for every other direction, returns null.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;

class HomeFocusFinder implements FocusFindListener {
    final HomeRecycleViewAdapter adapter;

    HomeFocusFinder(HomeRecycleViewAdapter homeRecycleViewAdapter) {
        adapter = homeRecycleViewAdapter;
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
