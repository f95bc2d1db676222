/*
 * Click handler for a first-level category. Clicking a position other than the adapter's
 * selectedPosition6 posts a CategoryClickEvent with that position and the category id as a string.
 * Re-clicking the selected category posts nothing.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.CategoryInfo;

import de.greenrobot.event.EventBus;

class ShowCategoryClickListener implements View.OnClickListener {
    final ShowCategoryAdapter adapter;
    final int position;
    final CategoryInfo info;

    ShowCategoryClickListener(ShowCategoryAdapter adapter, int position, CategoryInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // 如果点击的不是同一项时
        if (adapter.selectedPosition6 != position) {
            EventBus.getDefault().post(new Event.CategoryClickEvent(position, String.valueOf(info.cate_id)));
        }
    }
}
