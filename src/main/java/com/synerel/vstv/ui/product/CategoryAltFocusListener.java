/*
 * Focus handler that, on gaining focus, hands focus to the key list. It lets keyRecyclerView's
 * children take focus, blocks descendants of the second-title and value lists, then asks
 * categoryAdapter to focus its selected item.
 */
package com.synerel.vstv.ui.product;

import android.view.View;
import android.view.ViewGroup;

class CategoryAltFocusListener implements View.OnFocusChangeListener {
    final CategoryActivity activity;

    CategoryAltFocusListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus) {
            activity.keyRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            activity.secondTitleRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            activity.valueRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            activity.categoryAdapter.requestFocusSelected();
        }
    }
}
