/*
 * Shows an array of search recommendation items as a focusable list, one titled row per item.
 * setItems swaps the array and refreshes the display. Each bind attaches a focus listener for the
 * row's position and a click listener for its item. The recycler view the adapter is attached to
 * is kept as a TVRecyclerView.
 */
package com.synerel.vstv.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.response.SearchRecommandResponseItem;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVRecyclerView;

public class SearchResultRecyclerViewAdapter extends BaseRecycleViewAdapter {
	SearchRecommandResponseItem items[];
	TVRecyclerView recyclerView;

	public SearchResultRecyclerViewAdapter(Context context) {
		super(context);
	}

	public void setItems(SearchRecommandResponseItem[] items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.list_item_search_result, parent,false);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		RecycleViewHolder viewHolder = new RecycleViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder viewHolder, final int position) {
		TextView titleView;
		SearchRecommandResponseItem item = items[position];
		viewHolder.itemView.setTag(position);
		titleView = (TextView) viewHolder.findView(R.id.list_item_search_result_title);
		titleView.setText(item.name);
		viewHolder.itemView.setOnFocusChangeListener(new SearchResultFocusListener(this, position));
		viewHolder.itemView.setOnClickListener(new SearchRecommendClickListener(this, item));
	}

	@Override
	public int getItemCount() {
		// A null array counts as empty, so the adapter can be used before setItems is called or
		// after setItems(null).
		return items == null ? 0 : items.length;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// The cast requires attachment to a TVRecyclerView; attaching to any other RecyclerView
		// throws ClassCastException here.
		this.recyclerView = (TVRecyclerView) recyclerView;
	}
}
