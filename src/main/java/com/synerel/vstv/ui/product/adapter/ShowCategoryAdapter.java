/*
 * Shows top-level categories as a list of text keys in a TVRecyclerView and tracks which one is
 * selected. Binding sets each key's size, text and background, and hands click, focus and
 * focus-search handling to helper classes that receive this adapter and can reach its package
 * fields. updateSelection repaints only the previously and newly selected rows that are currently
 * laid out. requestFocusSelected scrolls to lastFocusedPosition and focuses that row, and does
 * nothing while the adapter is detached.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.TVRecyclerView;

public class ShowCategoryAdapter extends BaseRecycleViewAdapter{
	/**
	 * Null until setCategories receives a non-empty array; getItemCount reports 0 while it is
	 * null.
	 */
	private CategoryInfo[] categories;
	/**
	 * While null, binding position 0 posts a delayed focus request for that row.
	 */
	View firstFocusView = null;
	/**
	 * Row drawn with the selected background. It starts at 0, so the first key is highlighted
	 * before any selection is made.
	 */
	int selectedPosition6 = 0;
	/**
	 * Row that requestFocusSelected scrolls to and focuses.
	 */
	int lastFocusedPosition = 0;
	/**
	 * Set on attach and cleared on detach.
	 */
	TVRecyclerView recyclerView;

	public ShowCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemCount() {
		return categories ==null ? 0 :  categories.length;
	}

	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View view = inflater.inflate(R.layout.category_key_list_item,parent,false);
		return new RecycleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, final int position) {
		holder.itemView.setTag("ShowCategoryAdapter");
		holder.itemView.setFocusable(true);
		holder.itemView.setFocusableInTouchMode(true);
		((FocusFindRelative)holder.itemView).setFocusFindInterface(new ShowCategoryFocusSearcher(this));
		// Half of space_10 goes on both the top and the bottom, so neighboring keys end up a full
		// space_10 apart.
		int itemMarginSize = resources.getDimensionPixelSize(R.dimen.space_10)/2;
		int mHeight = resources.getDimensionPixelSize(R.dimen.app_base_button_small_height);
		int mWidth = resources.getDimensionPixelSize(R.dimen.app_base_button_small_width);
		// Every bind rewrites margins and size, so a recycled view never keeps values from its
		// earlier row.
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		layoutParams.topMargin = itemMarginSize;
		layoutParams.bottomMargin = itemMarginSize;
		layoutParams.width = mWidth;
		layoutParams.height = mHeight;
		holder.itemView.setLayoutParams(layoutParams);

		final TextView textView = (TextView) holder.findView(R.id.txt_key);
		final CategoryInfo categoryInfo = categories[position];
		String name = categoryInfo.cate_name;
		// Names that StringUtils.isEmptyOrZero rejects show as blank text. The else branch also
		// clears text left behind by a recycled row.
		if(!StringUtils.isEmptyOrZero(name)){
			textView.setText(categoryInfo.cate_name);
		}else{
			textView.setText("");
		}

		// The selected row gets a solid header-color background. Every other row resets to the
		// item drawable, which also removes the highlight from a recycled row that used to be
		// selected.
		if(position == selectedPosition6) {
			holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.app_main_page_header));
		}else{
			holder.itemView.setBackgroundResource(R.drawable.category_key_list_item_back);
		}

		// The listeners are created anew on each bind so that each captures the row's current
		// position and category.
		holder.itemView.setOnClickListener(new ShowCategoryClickListener(this, position, categoryInfo));

		final RecycleViewHolder saveHolder = holder;
		holder.itemView.setOnFocusChangeListener(new ShowCategoryFocusListener(this, position, saveHolder, textView));

		// Only position 0 triggers the initial focus, and only while firstFocusView is null. The
		// request is posted with a 100 ms delay, so it runs after this bind has returned.
		if(firstFocusView == null && position==0) {
			saveHolder.itemView.postDelayed(new ShowCategoryRequestFocusTask(this, saveHolder), 100);
		}

	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// The cast requires the hosting list to be a TVRecyclerView.
		this.recyclerView = (TVRecyclerView) recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
	}

	public void setCategories(CategoryInfo[] categories) {
		// Null or empty input is ignored, so the previous categories stay on screen; this method
		// cannot empty the list.
		if(categories == null || categories.length == 0) {
			return;
		}

		this.categories = categories;
		notifyDataSetChanged();
	}

	/**
	 * Returns early when the position is already selected. For example, moving from 2 to 5 with
	 * both rows laid out clears row 2, highlights row 5 and stores 5.
	 */
	public void updateSelection(int position) {
		if(selectedPosition6 == position) {
			return;
		}

		// A holder is null when its row is not laid out, for example when it is scrolled off
		// screen; such a row is redrawn later by onBindViewHolder.
		RecycleViewHolder claerHolder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition6);
		RecycleViewHolder selectHolder = (RecycleViewHolder)recyclerView.findViewHolderForLayoutPosition(position);

		if(claerHolder != null) {
			TextView v1 = (TextView) claerHolder.findView(R.id.txt_key);
			claerHolder.itemView.setBackgroundResource(R.drawable.category_key_list_item_back);
			// The deselected row's text stays white while it still holds focus and turns grey
			// otherwise.
			if(claerHolder.itemView.isFocused()) {
				v1.setTextColor(0xffffffff);
			}else {
				v1.setTextColor(0xff888888);
			}
		}

		if(selectHolder != null) {
			TextView v2 = (TextView) selectHolder.findView(R.id.txt_key);
			v2.setTextColor(0xffffffff);
			// A selected row that holds focus uses the plain item background; one without focus
			// uses the select-nofocus drawable.
			if(selectHolder.itemView.isFocused()) {
				selectHolder.itemView.setBackgroundResource(R.drawable.category_key_list_item_back);
			}else {
				selectHolder.itemView.setBackgroundResource(R.drawable.category_key_list_item_select_nofocus_back);
			}
			// The stored selection moves only when the new row is laid out. Otherwise it keeps the
			// old position and a debug line is logged.
			selectedPosition6 = position;
		}else {
			Logger.debug("failed to toggle back state");
		}
	}

	public void requestFocusSelected() {
		if(recyclerView != null) {
			// Only a row that is currently laid out can take focus; otherwise nothing happens.
			final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(lastFocusedPosition);
			if(viewHolder != null) {
				recyclerView.smoothScrollToPosition(lastFocusedPosition);
				viewHolder.itemView.requestFocus();
			}
		}
	}
}
