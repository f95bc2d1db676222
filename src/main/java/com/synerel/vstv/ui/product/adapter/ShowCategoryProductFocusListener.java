/*
 * Focus handler for a third-level category tile. On focus it stores selectedPosition8, reports the
 * gain at the adapter's focusScale, animates to that scale and keeps the view as focusedView. On
 * loss it reports at scale 1, animates back to 1 and clears focusedView.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.utils.ViewScaleUtils;

class ShowCategoryProductFocusListener implements View.OnFocusChangeListener {
    final ShowCategoryProductAdapter adapter;
    final int position;

    ShowCategoryProductFocusListener(ShowCategoryProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // selectedPosition8 keeps the last focused tile after focus leaves, since the loss
            // branch never resets it.
            adapter.selectedPosition8 = position;
            // 焦点重绘, 修改线程处理放大缩小的视图范围
            adapter.recyclerView.onItemFocusGained(view, position, ShowCategoryProductAdapter.focusScale);
            // 放大缩小动画
            ViewScaleUtils.setScaleWithDuration(view, ShowCategoryProductAdapter.focusScale, 400);
            adapter.focusedView = view;
        } else {
            adapter.recyclerView.onItemFocusLost(view, position, 1f);
            // 恢复原始界面
            ViewScaleUtils.setScaleWithDuration(view, 1f, 400);
            adapter.focusedView = null;
        }
    }
}
