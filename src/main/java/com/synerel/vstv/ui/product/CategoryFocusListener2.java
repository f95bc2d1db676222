/*
 * Focus handler for one view of CategoryActivity. When that view gains focus, it closes the title
 * and key lists to focus, opens the value list, and moves focus to the selected item of the
 * current content adapter. Losing focus does nothing.
 */
package com.synerel.vstv.ui.product;

import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.ui.product.adapter.ShowCategoryBrandAdapter;
import com.synerel.vstv.ui.product.adapter.ShowCategoryProductAdapter;

class CategoryFocusListener2 implements View.OnFocusChangeListener {

    final CategoryActivity activity;

    CategoryFocusListener2(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Blocking descendants stops these two lists from passing focus to their items.
            // FOCUS_AFTER_DESCENDANTS lets the value list's items take focus before the list
            // itself; only brand and product adapters get a focus request.
            activity.secondTitleRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            activity.keyRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            activity.valueRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            if (activity.contentAdapter instanceof ShowCategoryBrandAdapter) {
                ((ShowCategoryBrandAdapter) activity.contentAdapter).requestFocusSelected();
            } else if (activity.contentAdapter instanceof ShowCategoryProductAdapter) {
                ((ShowCategoryProductAdapter) activity.contentAdapter).requestFocusSelected();
            }
        }
    }

}
