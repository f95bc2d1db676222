/*
 * Shows named filter options, one row each, with the option name as the row text. A click goes
 * through FilterClickListener, which carries the option, and focus changes go to
 * FilterFocusListener with the name view. The options list is stored exactly as passed, and a null
 * list shows no rows.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;

import java.util.ArrayList;

public class ProductFilterAdapter extends BaseRecycleViewAdapter {

    OnFilterClickListener listener;
    ArrayList<FilterOption> filters;
    int filterType;

    /**
     * Receives the filterType given at construction along with the clicked option, so one listener
     * can serve several adapters.
     */
    public static interface OnFilterClickListener {
        void onFilterClick(int filterType, FilterOption filter);
    }

    public static class FilterOption {
        public String name;
        public String value;

        public FilterOption(String name, String value) {
            super();
            this.name = name;
            this.value = value;
        }

    }

    public ProductFilterAdapter(Context context, int filterType, ArrayList<FilterOption> filters, OnFilterClickListener listener) {
        super(context);
        this.filterType = filterType;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.list_item_product_filter_layout, parent, false);
        return new RecycleViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        holder.itemView.setTag(position);
        int margin = resources.getDimensionPixelSize(R.dimen.normal_product_list_filter_button_interval);// ListView每一项之间的间距
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // Even positions get a right margin as well as the bottom one; odd positions get only the
        // bottom margin. For example, position 4 gets right and bottom spacing, and position 5
        // gets bottom only.
        if (position % 2 == 0) {
            layoutParams.setMargins(0, 0, margin, margin);
        } else {
            layoutParams.setMargins(0, 0, 0, margin);
        }
        FilterOption f = filters.get(position);
        TextView tv1 = (TextView) holder.getView(R.id.list_item_filter_name);
        tv1.setText(f.name);
        holder.itemView.setOnClickListener(new FilterClickListener(this, f));
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new FilterFocusListener(this, tv1));
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }
}
