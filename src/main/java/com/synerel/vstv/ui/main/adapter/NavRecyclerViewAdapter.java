/*
 * Adapts navigation entries for a recycler view: an optional leading entry built from a
 * ConfigInfo, then one entry per ChannelInfo. Each bound item shows a label of at most five
 * characters and gets its own focus listener and focus finder. setItems replaces the entries and
 * schedules a pre-draw listener. The scroll, lookup and refresh methods all work from
 * selectedPosition2.
 */
package com.synerel.vstv.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.data.model.ConfigInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.StrokeTextView;

import java.util.ArrayList;

public class NavRecyclerViewAdapter extends BaseRecycleViewAdapter {
	/**
	 * Index of the selected entry, starting at 0; scrollToSelected, getSelectedView and
	 * refreshSelectedItem read it.
	 */
	int selectedPosition2 = 0;
	public static boolean hasInitialFocus = false;
	RecyclerView recyclerView;
	View focusedView = null;
	/**
	 * Each ImageItem has type 0 for the config entry or 1 for a channel, with the matching object
	 * in data.
	 */
	private ArrayList<ImageItem> items = new ArrayList<ImageItem>();
	OnPositionChangedListener listener;
	final NavPreDrawListener preDrawListener = new NavPreDrawListener(this);

	public NavRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
		super(context);
		this.recyclerView = recyclerView;
	}

	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.nav_item_text_view, parent, false);
		RecycleViewHolder viewHolder = new RecycleViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecycleViewHolder holder, final int position) {
		int margin;
		RecyclerView.LayoutParams param;
		StrokeTextView typeTV;
		ImageItem item;
		holder.itemView.setTag(position);
		holder.itemView.setFocusable(true);
		holder.itemView.setFocusableInTouchMode(true);
		holder.itemView.setTag("navItem");

		// Side margins are 45% of the nav_item_margin dimension: a 40 px dimension gives 18 px on
		// each side.
		margin = (int) (resources.getDimensionPixelSize(R.dimen.nav_item_margin) * 0.45f);
		param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		param.leftMargin = margin;
		param.rightMargin = margin;
		holder.itemView.setLayoutParams(param);
		item = items.get(position);
		typeTV = (StrokeTextView) holder.findView(R.id.nav_item_type);
		typeTV.setFocusable(false);
		typeTV.setTag(position);
		String type = null;
		switch (item.type) {
			case 0:
				type = ((ConfigInfo) item.data).value;
				break;
			case 1:
				type = ((ChannelInfo) item.data).name;
				break;
		}
		// A label that StringUtils.isEmptyOrZero rejects, including the null left by a type other
		// than 0 or 1, shows as empty text. Longer labels are cut to five characters, so
		// "Entertainment" becomes "Enter".
		if (!StringUtils.isEmptyOrZero(type)) {
			if (type.length() > 5) {
				type = type.substring(0, 5);
			}
			typeTV.setText(type);
		} else {
			typeTV.setText("");
		}
		holder.itemView.setOnFocusChangeListener(new NavItemFocusListener(this, typeTV, item.type, item, position));
		((FocusFindRelative) holder.itemView).setFocusFindInterface(new NavFocusFinder(this, position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(ConfigInfo searchItem, ArrayList<ChannelInfo> channels) {
		// A null config with no channels returns early and leaves the current entries and display
		// untouched.
		if (searchItem == null && (channels == null || channels.size() == 0)) {
			return;
		}
		items.clear();
		// The config entry is added only when its name is exactly "VIDEOAD", and it always comes
		// before the channels.
		if (searchItem != null && searchItem.name.equals("VIDEOAD")) {
			ImageItem item = new ImageItem(0);
			item.data = searchItem;
			items.add(item);
		}
		if (channels != null) {
			for (ChannelInfo channel : channels) {
				ImageItem item = new ImageItem(1);
				item.data = channel;
				items.add(item);
			}
		}
		notifyDataSetChanged();
		// NavPreDrawListener runs before the next draw, after the new items have been laid out.
		// One listener serves every call, so repeated calls don't stack listeners.
		recyclerView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		recyclerView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	public void scrollToSelected() {
		// Only a view that is currently laid out can be found; when the selected entry is
		// off-screen, the method logs and returns without scrolling.
		View v = recyclerView.getLayoutManager().findViewByPosition(selectedPosition2);
		if (v == null) {
			Logger.debug("fail to get v, pos = " + selectedPosition2);
			return;
		}
		recyclerView.smoothScrollToPosition(selectedPosition2);
		v.setFocusable(true);
		// The further work on v runs in a RequestFocusRunnable posted to its queue, so it happens
		// after this call returns.
		v.post(new RequestFocusRunnable(this, v));
	}

	public void setOnItemSelectedListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	public View getSelectedView() {
		return recyclerView.getLayoutManager().findViewByPosition(selectedPosition2);
	}

	public void refreshSelectedItem() {
		StrokeTextView typeTV;
		RecycleViewHolder holder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition2);
		if (holder == null) {
			return;
		}
		typeTV = (StrokeTextView) holder.findView(R.id.nav_item_type);
		// Returns quietly when the selected entry has no laid-out holder; otherwise passes false,
		// true to the label's setDrawState.
		typeTV.setDrawState(false, true);
	}
}
