/*
 * Shows second-level category names as text tabs and marks one of them as selected through its
 * draw state. Binding sets margins, text size and text. It also attaches a focus listener that
 * receives this adapter, the position, the text view and the category, so it can reach
 * selectedIndex, listener and the other package fields. requestFocusSelected refocuses
 * requestPosition, and clear empties the tabs and moves the selection back to the first tab.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.StrokeTextView;

public class ShowCategorySecondTitleAdapter extends BaseRecycleViewAdapter {
	/**
	 * Null before setCategories and after clear; getItemCount reports 0 while it is null.
	 */
	private CategoryInfo.CategorySecondInfo[] categories;
	/**
	 * Plain RecyclerView here, set on attach and cleared on detach.
	 */
	RecyclerView recyclerView;
	View lastView;
	/**
	 * Tab drawn in the selected state. clear resets it to 0; setCategories does not change it.
	 */
	int selectedIndex = 0;
	CategorySecondSelectListener listener;
	/**
	 * Row that requestFocusSelected scrolls to and focuses; it starts at 0.
	 */
	int requestPosition = 0;

	public ShowCategorySecondTitleAdapter(Context context) {
		super(context);
	}

	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View view = inflater.inflate(R.layout.nav_item_text_view,parent,false);
		return new RecycleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, final int position) {
		holder.itemView.setTag(position);
		holder.itemView.setFocusable(true);
		holder.itemView.setFocusableInTouchMode(true);

		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		// Sets space_50 on both sides and no vertical margin, overriding whatever the layout file
		// set.
		layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.space_50);
		layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.space_50);
		layoutParams.topMargin = 0;
		layoutParams.bottomMargin = 0;
		holder.itemView.setLayoutParams(layoutParams);
		CategoryInfo.CategorySecondInfo secondInfo = categories[position];
		final StrokeTextView textView = (StrokeTextView) holder.findView(R.id.nav_item_type);
		// The size is given in raw pixels, so the user's font-scale setting does not enlarge it
		// again.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_sub_title));
		// The text view cannot take focus, so focus lands on the row, which carries the focus
		// listener.
		textView.setFocusable(false);
		textView.setTag(position);

		String name = secondInfo.cate_name;
		if(!StringUtils.isEmptyOrZero(name)){
			textView.setText(name);
		}else{
			textView.setText("");
		}
		// Only the selected tab is drawn in the selected state. Every other row is redrawn
		// unselected, so a recycled row loses any old highlight.
		if(position == selectedIndex) {
			textView.setDrawState(false, true);
		}else {
			textView.setDrawState(false,false);
		}

		holder.itemView.setOnFocusChangeListener(new ShowCategorySecondTitleFocusListener(this, position, textView, secondInfo));
	}

	@Override
	public int getItemCount() {
		return categories ==null ? 0 : categories.length;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
	}

	public void requestFocusSelected() {
		if(recyclerView != null) {
			final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(requestPosition);
			if(viewHolder != null) {
				recyclerView.smoothScrollToPosition(requestPosition);
				viewHolder.itemView.requestFocus();
			}
		}
	}

    public void setListener(CategorySecondSelectListener listener) {
        this.listener = listener;
    }

	public void clear() {
		this.categories = null;
		this.selectedIndex = 0;
		notifyDataSetChanged();
	}

	public void setCategories(CategoryInfo.CategorySecondInfo[] categories) {
		// Null or empty input is ignored, so call clear to empty the tabs. selectedIndex is kept,
		// so a new set shows the old selected position unless clear ran first.
		if(categories == null || categories.length == 0) {
			return;
		}

		this.categories = categories;
		notifyDataSetChanged();
	}
}
