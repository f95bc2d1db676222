/*
 * Receives the top-level category list and stores it on the activity. On a non-empty list it fills
 * the category adapter, then acts as if the first category had been clicked, which starts loading
 * that category's content. A failure only closes the loading dialog and shows a toast.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.view.LoadingDialogHelper;

class CategoryLoadCallback implements APIUtils.APICallback {
    final CategoryActivity activity;

    CategoryLoadCallback(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        LoadingDialogHelper.dismiss2();
        activity.categories = (CategoryInfo[]) object;
        // Returning on an empty list leaves the adapter unchanged and avoids reading element 0.
        if (activity.categories == null || activity.categories.length == 0) {
            return;
        }
        activity.categoryAdapter.setCategories(activity.categories);
        activity.onEventMainThread(new Event.CategoryClickEvent(0, String.valueOf(activity.categories[0].cate_id)));
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        LoadingDialogHelper.dismiss2();
        ToastUtils.showLong(activity.resources.getString(R.string.fail_to_get_data));
    }
}
