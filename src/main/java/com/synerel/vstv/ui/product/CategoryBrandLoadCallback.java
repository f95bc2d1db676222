/*
 * Handles the reply to a brand request for one category. It dismisses the loading dialog on both
 * success and failure. When brands came back and the content list currently shows brands, it hands
 * them to the adapter together with the clicked category, scrolls the list to the top and moves
 * the category highlight to the clicked position.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.ui.product.adapter.ShowCategoryBrandAdapter;
import com.synerel.vstv.view.LoadingDialogHelper;

class CategoryBrandLoadCallback implements APIUtils.APICallback {
    final CategoryActivity activity;
    final Event.CategoryClickEvent event;

    CategoryBrandLoadCallback(CategoryActivity activity, Event.CategoryClickEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onSuccess(Object object) {
        LoadingDialogHelper.dismiss2();
        CategoryInfo.CategoryBrandInfo[] brands = (CategoryInfo.CategoryBrandInfo[]) object;
        // A null or empty brand array leaves the current content and highlight as they were.
        if (brands != null && brands.length != 0) {
            if (activity.contentAdapter instanceof ShowCategoryBrandAdapter) {
                ((ShowCategoryBrandAdapter) activity.contentAdapter).setBrands(brands, activity.categories[event.pos]);
                activity.keyRecyclerView.scrollToPosition(0);
                activity.categoryAdapter.updateSelection(event.pos);
            }
        }
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        LoadingDialogHelper.dismiss2();
    }
}
