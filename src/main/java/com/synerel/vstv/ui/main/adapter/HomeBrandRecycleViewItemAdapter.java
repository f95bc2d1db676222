/*
 * RecyclerView adapter for a plate of brand tiles. It fills each tile with an image, name,
 * discount label, favourite icon and reflection, and wires per-tile listeners. It runs in two
 * layouts. In list layout, the item count is rounded up to whole rows of columns, and the padding
 * cells are bound invisible. When the attached VerticalRecyclerView uses a GridLayoutManager, a
 * back-to-top footer (view type 100) is appended once addVirtualItem sets locked. setData must run
 * before binding.
 */
package com.synerel.vstv.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.PlateInfo;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.service.database.DatabaseHelper;
import com.synerel.vstv.shop.LikeViewHelper;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.ImageUrlUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.HomeItemContainer;
import com.synerel.vstv.view.MarqueeTextView;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVRecyclerView;
import com.synerel.vstv.view.VerticalRecyclerView;

import java.util.ArrayList;

public class HomeBrandRecycleViewItemAdapter extends BaseRecycleViewAdapter {
	HomeRecycleViewAdapter parentAdapter;
	TVRecyclerView recyclerView;
	int position;
	int mode;
	private ArrayList<PlateItemInfo> items;
	PlateInfo plateInfo;
	VerticalRecyclerView verticalRecyclerView;
	int columns;

	int gridSpan;
	/**
	 * Total number of items the plate claims; passing -1 to setData makes it the list size. When
	 * it is larger than the list, the last tile shows it as "N+".
	 */
	private int extraCount = 0;

	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return buildViewHolder(parent, viewType);
	}

	public HomeBrandRecycleViewItemAdapter(Context context, int gridSpan, int columns, HomeRecycleViewAdapter parentAdapter) {
		super(context);
		this.gridSpan = gridSpan;
		this.parentAdapter = parentAdapter;
		this.columns = columns;
	}

	/**
	 * A null argument is ignored, so any view already set is kept.
	 */
	public void setVerticalRecyclerView(VerticalRecyclerView verticalRecyclerView) {
		if (verticalRecyclerView != null) {
			this.verticalRecyclerView = verticalRecyclerView;
		}
	}

	/**
	 * Type 100 inflates the back-to-top footer, and type 4 inflates a brand tile container given a
	 * 1.1 scale.
	 */
	public RecycleViewHolder buildViewHolder(ViewGroup parent, int viewType) {
		View v = null;
		switch (viewType) {
		case 100:
			v = inflater.inflate(R.layout.app_main_bottom_layout, parent, false);
			break;
		case 4:
			v = inflater.inflate(R.layout.home_brand_recycle_item, parent, false);
			((HomeItemContainer) v).setScale(1.1f);
			break;
		default:
			break;
		}
		v.setFocusable(true);
		RecycleViewHolder holder = new RecycleViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, final int position) {
		holder.itemView.setTag(position);

		// Outside grid mode, positions past the last real item are the padding cells added by
		// getItemCount. They are bound invisible and left without data.
		if (verticalRecyclerView == null || !(verticalRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
			if (position > items.size() - 1) {
				// don't create view for virutal item
				holder.itemView.setVisibility(View.INVISIBLE);
				Logger.debug("don't create virtual item = " + position);
				return;
			} else {
				holder.itemView.setVisibility(View.VISIBLE);
			}
		}

		final int space = (int) context.getResources().getDimension(R.dimen.brand_recycleview_item_space);
		final int top = (int) context.getResources().getDimension(R.dimen.brand_recycleview_top);

		// The footer gets a negative top margin that cancels the tiles' top spacing, plus
		// back-to-top click, focus and focus-finding handlers. It binds no brand data.
		if (getItemViewType(position) == 100) {
			((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, -top, 0, 0);
			final Button backTop = (Button) holder.getView(R.id.btn_to_top);
			holder.itemView.setOnClickListener(new BrandBackTopClickListener(this));
			holder.itemView.setOnFocusChangeListener(new BrandButtonFocusListener(this, backTop));
			FocusFindRelative r = (FocusFindRelative) holder.itemView;
			r.setFocusFindInterface(new BrandFocusFinder(this));
			return;
		}
		final PlateItemInfo info = items.get(position);
		info.fixSelf();

		// Applies only when a plate is set. The last item becomes a show-more tile when extraCount
		// exceeds the list size; for example, 8 items with extraCount 20 turn item 7 into a "20+"
		// tile.
		boolean isPlateItemShowMore = plateInfo == null ? false : (position == items.size() - 1 && extraCount > items.size());

		final TVImageView image = (TVImageView) holder.getView(R.id.img_for_content);

		final MarqueeTextView title = (MarqueeTextView) holder.getView(R.id.list_item_brand_name);
		final TextView agio = (TextView) holder.getView(R.id.list_item_brand_agio);

		final String brand_name = StringUtils2.unescapeHtml(StringUtils2.defaultIfEmpty(info.getName(), info.slogan));
		if (!isPlateItemShowMore) {
			agio.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			image.setVisibility(View.VISIBLE);
			holder.getView(R.id.main_list_item_brand_show_more_parent).setVisibility(View.GONE);
			holder.getView(R.id.more_brand_tip).setVisibility(View.GONE);
			title.setText(brand_name, 100);
			String priceLabel = info.getAgio();
			// With a discount label, the text is set as HTML and given side margins. Without one,
			// the label is blanked and made INVISIBLE so it keeps its space, and its margins are
			// reset.
			if (priceLabel != null && priceLabel.length() > 0) {
				StringUtils2.setHtmlText(context, agio, priceLabel);
				agio.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) agio.getLayoutParams();
				int margin = context.getResources().getDimensionPixelSize(R.dimen.main_list_title_margin_right);
				params.setMargins(margin, 0, margin, 0);
			} else {
				agio.setText("");
				agio.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) agio.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
			}

			LikeViewHelper.updateTimeVisibility(mode, holder.getView(R.id.list_item_online), info.start_time);
		} else {
			image.setVisibility(View.INVISIBLE);
			agio.setVisibility(View.INVISIBLE);
			title.setVisibility(View.INVISIBLE);
			holder.getView(R.id.main_list_item_brand_show_more_parent).setVisibility(View.VISIBLE);
			holder.getView(R.id.more_brand_tip).setVisibility(View.VISIBLE);
			TextView showMoreTV = (TextView) holder.getView(R.id.main_list_item_brand_show_more_TV);
			showMoreTV.setText(extraCount + "+");
		}

		final ImageView reflection = ((ImageView) holder.itemView
				.findViewById(R.id.main_list_item_brand_image_reflection_IV));
		// The reflection is cleared before the new image load so that a recycled holder does not
		// keep the previous tile's reflection.
		reflection.setImageDrawable(null);
		reflection.setVisibility(View.VISIBLE);
		BrandReflectionLoadCallback loadingListener = new BrandReflectionLoadCallback(this, image, position, reflection, info, holder);
		image.setTag(position);
		image.loadImage(ImageUrlUtils.toHighResUrl(info.image), R.drawable.place_holder_brand, loadingListener);

		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		// Without a plate, every tile gets even margins. With a plate, the first and last
		// positions get the wider edge margin on their outer side.
		if (plateInfo == null) {
			params.setMargins(space, top, space, top);
		} else if (position == 0) {
			params.setMargins((int) context.getResources().getDimension(R.dimen.main_list_edge_margin), top, space, top);
		} else if (position == getItemCount() - 1) {
			params.setMargins(space, top, (int) context.getResources().getDimension(R.dimen.main_list_edge_margin), top);
		} else {
			params.setMargins(space, top, space, top);
		}

		final ImageView favorite = (ImageView) holder.itemView.findViewById(R.id.list_item_favorite);
		final int brand_id = info.brand_id;
		// Only mode 1 shows the favourite icon, marked according to whether the brand is stored in
		// the local database.
		if (mode == 1) {
			LikeViewHelper.setLikeIcon(favorite, false, DatabaseHelper.getInstance().getBrand(brand_id) != null);
		} else {
			favorite.setVisibility(View.GONE);
		}
		holder.itemView.setOnClickListener(new BrandFavoriteClickListener(this, brand_id, brand_name, info, favorite,
				isPlateItemShowMore));
		holder.itemView.setOnFocusChangeListener(new BrandItemFocusListener(this, position, isPlateItemShowMore,
				reflection, favorite, brand_id, title));
		// The key listener is cleared for ordinary tiles because a recycled holder would otherwise
		// keep the show-more tile's listener.
		if (isPlateItemShowMore) {
			holder.itemView.setOnKeyListener(new BrandItemKeyListener(this));
		} else {
			holder.itemView.setOnKeyListener(null);
		}
	}

	@Override
	public int getItemCount() {
		// In grid mode, the count is the real items, plus one footer slot when locked is set and
		// there are at least 9 items. An empty list or fewer than 9 items clears locked instead.
		if (verticalRecyclerView != null && (verticalRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
			int count = items == null ? 0 : items.size();
			if (count == 0) {
				locked = false;
			} else if (count < 9) {
				locked = false;
			} else if (locked) {
				// add more item
				count += 1;
			}

			return count;
		}
		// In list mode, the count is rounded up to whole rows. For example, 10 items with 4
		// columns gives (10 + 3) / 4 * 4 = 12, two of which are padding cells.
		return items == null ? 0 : (items.size() + columns - 1) / columns * columns;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = (TVRecyclerView) recyclerView;

	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
	}

	public void setData(int extraCount, ArrayList<PlateItemInfo> items, int position, int mode) {
		this.mode = mode;
		this.position = position;
		this.items = items;
		if (extraCount == -1) {
			this.extraCount = items == null ? 0 : items.size();
		} else {
			this.extraCount = extraCount;
		}
		dispatchSelection(this.items == null ? 0 : this.items.size());
		notifyDataSetChanged();
	}

	public void setPlateInfo(PlateInfo plateInfo) {
		this.plateInfo = plateInfo;
	}

	/**
	 * Only the last position in grid mode while locked is set is the footer; every other position
	 * is a brand tile.
	 */
	@Override
	public int getItemViewType(int position) {
		if (verticalRecyclerView != null && (verticalRecyclerView.getLayoutManager() instanceof GridLayoutManager)
				&& locked && ((getItemCount() - 1) == position)) {
			return 100;
		}

		return 4;
	}

	/**
	 * Inserts the footer slot only in grid mode, and only while getItemCount still equals the list
	 * size, meaning no footer is present yet. Setting locked makes getItemCount one larger, so the
	 * new last index is announced as inserted. With fewer than 9 items, getItemCount clears locked
	 * again and nothing is inserted.
	 */
	public void addVirtualItem() {
		if (verticalRecyclerView != null && verticalRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
			synchronized (this) {
				if (items == null || items.size() != getItemCount()) {
					return;
				}

				if (!locked) {
					locked = true;
				}

				int count = getItemCount();
				if (locked) {
					notifyItemInserted(count - 1);
				}
			}
		}
	}

	@Override
	public boolean isLocked() {
		return locked;
	}
}
