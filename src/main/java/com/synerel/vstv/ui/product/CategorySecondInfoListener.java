/*
 * When a second-level title is picked, shows that sub-category and its children as the product
 * list. This happens only while the content adapter is the product adapter; with any other adapter
 * the selection is ignored.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.ui.product.adapter.CategorySecondSelectListener;
import com.synerel.vstv.ui.product.adapter.ShowCategoryProductAdapter;

class CategorySecondInfoListener implements CategorySecondSelectListener {
    final CategoryActivity activity;

    CategorySecondInfoListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondTitleSelected(CategoryInfo.CategorySecondInfo categorySecondInfo) {
        if (activity.contentAdapter instanceof ShowCategoryProductAdapter) {
            ((ShowCategoryProductAdapter) activity.contentAdapter).setSecondCategory(categorySecondInfo);
            ((ShowCategoryProductAdapter) activity.contentAdapter).setProducts(categorySecondInfo.children);
            // Scrolls smoothly back to the first item so the new list starts at the top.
            activity.keyRecyclerView.smoothScrollToPosition(0);
        }
    }
}
