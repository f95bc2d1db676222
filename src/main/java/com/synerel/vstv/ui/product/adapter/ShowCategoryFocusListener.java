/*
 * Styles one first-level category row by focus and selection and keeps the adapter's focus fields
 * current. On focus it stores lastFocusedPosition and firstFocusView, reports the gain at scale 1,
 * and draws the normal background with white text. On loss it reports the loss, clears
 * firstFocusView, and restyles the row by whether it is selectedPosition6.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.RecycleViewHolder;

class ShowCategoryFocusListener implements View.OnFocusChangeListener {
    final ShowCategoryAdapter adapter;
    final int position;
    final RecycleViewHolder holder;
    final TextView titleView;

    ShowCategoryFocusListener(ShowCategoryAdapter adapter, int position, RecycleViewHolder holder, TextView titleView) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.titleView = titleView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // lastFocusedPosition is not cleared on loss, so it keeps the last focused row, while
            // firstFocusView is set to null.
            adapter.lastFocusedPosition = position;
            adapter.recyclerView.onItemFocusGained(view, position, 1f);
            holder.itemView.setBackgroundResource(R.drawable.category_key_list_item_back);
            adapter.firstFocusView = view;
            titleView.setTextColor(adapter.context.getResources().getColor(R.color.white));
        } else {
            adapter.recyclerView.onItemFocusLost(view, position, 1f);
            adapter.firstFocusView = null;
            if (position == adapter.selectedPosition6) {// 对于选中状态进行特殊处理，即无焦点状态时给定一个选中的背景
                titleView.setTextColor(adapter.context.getResources().getColor(R.color.white));
                holder.itemView.setBackgroundResource(R.drawable.category_key_list_item_select_nofocus_back);
            } else {// 其余情况就是恢复背景
                holder.itemView.setBackgroundResource(R.drawable.category_key_list_item_back);
                titleView.setTextColor(adapter.context.getResources().getColor(R.color.gray));
            }
        }
    }
}
