/*
 * Callback fired when an item in the second-level category list gains focus, carrying that item's
 * data.
 */
package com.synerel.vstv.ui.product.adapter;

import com.synerel.vstv.data.model.CategoryInfo;

/**
 * 分类二级列表获取焦点监听器
 */
public interface CategorySecondSelectListener {
    void onSecondTitleSelected(CategoryInfo.CategorySecondInfo info);
}
