/*
 * Click handler for a third-level category tile. It records the selection through the adapter's
 * tracking method, then opens the category product list for the adapter's category id, this tile's
 * cate_id as a string, and its cate_name.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.ui.product.NormalProductListActivity;

class ShowCategoryProductClickListener implements View.OnClickListener {
    final ShowCategoryProductAdapter adapter;
    final CategoryInfo.CategoryThirdInfo info;

    ShowCategoryProductClickListener(ShowCategoryProductAdapter adapter, CategoryInfo.CategoryThirdInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        adapter.trackProductSelect(info);
        NormalProductListActivity.startCategoryList(adapter.context, adapter.categoryId, String.valueOf(info.cate_id), info.cate_name);
    }
}
