/*
 * Shows the brands of one category as square logo tiles with names, and reports a chosen brand as
 * a tracking event. setBrands replaces the brands, remembers the owning category and resets the
 * selection to the first tile. Binding loads each logo and hands focus, click, focus-search and
 * image-load handling to helper classes that receive this adapter. requestFocusSelected scrolls to
 * the selected tile and focuses it, provided the list is attached and that tile is laid out.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.CategoryInfo;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVRecyclerView;

public class ShowCategoryBrandAdapter extends BaseRecycleViewAdapter{
	/**
	 * Owning category, stored by setBrands and read by trackBrandSelect.
	 */
	CategoryInfo category;
	/**
	 * Public, and null until setBrands receives a non-empty array; getItemCount reports 0 while it
	 * is null.
	 */
	public CategoryInfo.CategoryBrandInfo[] brands  = null;
	/**
	 * Reset to 0 by setBrands; requestFocusSelected scrolls to and focuses this position.
	 */
	int selectedPosition7 = 0;
	/**
	 * Static, so a change affects every instance.
	 */
	public static float focusScale = 1.08f;
	/**
	 * Set on attach; this class does not clear it.
	 */
	TVRecyclerView recyclerView;
	View focusedView = null;
	/**
	 * String form of the owning category's id, set by setBrands.
	 */
	String categoryId;

	@Override
	public int getItemCount() {
		return brands ==null ? 0 : brands.length;
	}

	public ShowCategoryBrandAdapter(Context context) {
		super(context);
	}

	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View view = inflater.inflate(R.layout.category_brand_item_layout,parent,false);
		return new RecycleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, final int position) {
		holder.itemView.setTag("ShowCategoryBrandAdapter");
		holder.itemView.setFocusable(true);
		holder.itemView.setFocusableInTouchMode(true);
		((FocusFindRelative)holder.itemView).setFocusFindInterface(new ShowCategoryBrandFocusSearcher(this));
		// A third of space_30 goes on every side, so two neighboring tiles sit two thirds of
		// space_30 apart.
		final int itemMarginSize = resources.getDimensionPixelSize(R.dimen.space_30) / 3;
		// Both sides use space_260, so tiles are square.
		int itemHeight = resources.getDimensionPixelSize(R.dimen.space_260);
		int itemWidth = resources.getDimensionPixelSize(R.dimen.space_260);
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		layoutParams.setMargins(itemMarginSize, itemMarginSize,  itemMarginSize, itemMarginSize);
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		holder.itemView.setLayoutParams(layoutParams);

		final CategoryInfo.CategoryBrandInfo brandInfo = brands[position];
        final TVImageView img = (TVImageView) holder.findView(R.id.img);
		final RelativeLayout placehoderLayout = (RelativeLayout) holder.findView(R.id.placeholder_layout);
		// The placeholder is shown again on every bind, so a recycled tile never starts with it
		// hidden. The placeholder is handed to the load callback together with the position.
		placehoderLayout.setVisibility(View.VISIBLE);
        TextView brandName = (TextView) holder.findView(R.id.name);
		img.setTag(position);
		img.loadImage(brandInfo.logo, new ShowCategoryBrandImageCallback(this, img, position, placehoderLayout));
		// Names that StringUtils.isEmptyOrZero rejects show as blank, which also clears text left
		// from recycling.
		if(!StringUtils.isEmptyOrZero(brandInfo.name)){
			brandName.setText(brandInfo.name);
		}else{
            brandName.setText("");
		}
		holder.itemView.setOnFocusChangeListener(new ShowCategoryBrandFocusListener(this, position));
		holder.itemView.setOnClickListener(new ShowCategoryBrandClickListener(this, brandInfo));
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = (TVRecyclerView) recyclerView;
	}

	/**
	 * Sends a brand-select event with the first-level category's name and id and the brand name.
	 * When the category or the brand is null, its fields are sent as empty strings.
	 */
	void trackBrandSelect(CategoryInfo.CategoryBrandInfo brand) {
        String category1Name = "";       
        String category1Id = "";
        
        if(category!=null) {
			category1Name = category.cate_name;
			// The numeric id is sent as text, so an id of 12 becomes "12".
			category1Id = String.valueOf(category.cate_id);
		}
        
        String brandName = brand != null ? brand.name : "";
        CpEvent.trig("active_viptv_category_brand_select", JsonBuilder.create()
                .addString("category1_name", category1Name)
                .addString("category1_id", category1Id)
                .addString("brand_name", brandName)
                .toJsonString());
    }

	/**
	 * Null or empty brands are ignored, leaving the previous brands and category in place.
	 * Otherwise category must be non-null, because its id is read right away.
	 */
	public void setBrands(CategoryInfo.CategoryBrandInfo[] brands, CategoryInfo category) {
		if(brands == null || brands.length == 0) {
			return;
		}
        // A new brand set always starts with the first tile selected.
        this.selectedPosition7 = 0;
		this.categoryId = String.valueOf(category.cate_id);
		this.category = category;
        this.brands = brands;
		notifyDataSetChanged();
	}
	public void requestFocusSelected() {
		if(recyclerView != null) {
			// Nothing happens while detached or while the selected tile is not laid out.
			final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(selectedPosition7);
			if(viewHolder != null) {
				recyclerView.smoothScrollToPosition(selectedPosition7);
				viewHolder.itemView.requestFocus();
			}
		}
	}

}
