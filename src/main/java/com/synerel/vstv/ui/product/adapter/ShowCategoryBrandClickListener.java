/*
 * Click handler for a brand on the category screen. It first records the brand selection through
 * the adapter's tracking method. It then opens the brand store product list for the adapter's
 * category id, the brand's sn as a string, and the brand's name.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.ui.product.NormalProductListActivity;

class ShowCategoryBrandClickListener implements View.OnClickListener {
    final ShowCategoryBrandAdapter adapter;
    final CategoryInfo.CategoryBrandInfo info;

    ShowCategoryBrandClickListener(ShowCategoryBrandAdapter adapter, CategoryInfo.CategoryBrandInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        adapter.trackBrandSelect(info);
        NormalProductListActivity.startBrandStoreList(adapter.context, adapter.categoryId, String.valueOf(info.sn), info.name);
    }
}
