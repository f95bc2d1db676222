/*
 * Focus handler that, on gaining focus, makes secondTitleRecyclerView the only one of the three
 * lists whose children may take focus. It blocks the value and key lists, then asks
 * secondTitleAdapter to focus its selected item.
 */
package com.synerel.vstv.ui.product;

import android.view.View;
import android.view.ViewGroup;

class CategoryFocusListener implements View.OnFocusChangeListener {
    final CategoryActivity activity;

    CategoryFocusListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus) {
            activity.valueRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            activity.keyRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            activity.secondTitleRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            activity.secondTitleAdapter.requestFocusSelected();
        }
    }
}
