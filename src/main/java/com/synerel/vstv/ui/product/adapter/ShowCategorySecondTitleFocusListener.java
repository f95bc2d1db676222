/*
 * Focus handler for one second-level category title that keeps a single highlighted title. On
 * focus it clears the previously selected title, updates the adapter's requestPosition, lastView
 * and selectedIndex, and reports the item's data to the adapter's CategorySecondSelectListener.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.StrokeTextView;

class ShowCategorySecondTitleFocusListener implements View.OnFocusChangeListener {
    final ShowCategorySecondTitleAdapter adapter;
    final int position;
    final StrokeTextView textView;
    final CategoryInfo.CategorySecondInfo info;

    ShowCategorySecondTitleFocusListener(ShowCategorySecondTitleAdapter adapter, int position, StrokeTextView textView, CategoryInfo.CategorySecondInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.textView = textView;
        this.info = info;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.requestPosition = position;
            adapter.lastView = view;
            textView.setDrawState(true, true);
            // The old title is looked up by layout position, and it stays highlighted if its
            // holder is not laid out (null). For example, moving from 2 to 3 clears item 2 and
            // sets selectedIndex to 3.
            if (adapter.selectedIndex != position && adapter.recyclerView != null) {
                RecycleViewHolder holder = (RecycleViewHolder) adapter.recyclerView.findViewHolderForLayoutPosition(adapter.selectedIndex);
                if (holder != null) {
                    StrokeTextView preTextView = (StrokeTextView) holder.getView(R.id.nav_item_type);
                    preTextView.setDrawState(false, false);
                }
            }
            adapter.selectedIndex = position;
        } else {
            textView.setDrawState(false, true);
        }
        if (hasFocus) {
            adapter.listener.onSecondTitleSelected(info);
        }
    }
}
