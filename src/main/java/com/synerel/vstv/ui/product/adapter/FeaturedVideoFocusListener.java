/*
 * Colors one featured video channel row by focus and selection. A focused row gets the app_main
 * background with white text. An unfocused row gets gray text, with a deep blue background if it
 * is the adapter's selected position and a transparent one otherwise.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.RecycleViewHolder;

class FeaturedVideoFocusListener implements View.OnFocusChangeListener {
    final FeaturedVideoChannelAdapter adapter;
    final RecycleViewHolder holder;
    final TextView textView;
    final int position;

    FeaturedVideoFocusListener(FeaturedVideoChannelAdapter adapter, RecycleViewHolder holder, TextView textView, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            holder.itemView.setBackgroundColor(adapter.context.getResources().getColor(R.color.app_main));
            textView.setTextColor(adapter.context.getResources().getColor(R.color.white));
        } else {
            // The selection is read from the adapter at the moment focus is lost, so a later
            // change of selectedPosition does not recolor this row until its focus changes again.
            if (position == adapter.selectedPosition) {// 如果是已选中状态时，未赢得焦点时特殊处理颜色
                holder.itemView.setBackgroundColor(adapter.context.getResources().getColor(R.color.bg_deep_blue));
            } else {// 处理未选中和未获得焦点的状态
                holder.itemView.setBackgroundColor(adapter.context.getResources().getColor(R.color.transparent));
            }
            textView.setTextColor(adapter.context.getResources().getColor(R.color.gray));
        }
    }
}
