/*
 * Shows the third-level categories below a chosen first- and second-level category as image tiles
 * with names, and reports a chosen one as a tracking event carrying all three levels. setCategory
 * and setSecondCategory supply the parent levels, which are read only for tracking and for the
 * categoryId string. setProducts swaps in a new array and resets the selection, while clear
 * empties the list. Binding loads each image over a placeholder and hands focus, click and load
 * handling to helper classes that receive this adapter.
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
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVRecyclerView;

public class ShowCategoryProductAdapter extends BaseRecycleViewAdapter{
	/**
	 * Null before setProducts and after clear; getItemCount reports 0 while it is null.
	 */
	private CategoryInfo.CategoryThirdInfo[] products;
	/**
	 * Set on attach and cleared on detach.
	 */
	TVRecyclerView recyclerView;
	/**
	 * Reset to 0 by setProducts; requestFocusSelected scrolls to and focuses this position.
	 */
	int selectedPosition8 = 0;
	View focusedView;
	/**
	 * Static, shared by every instance.
	 */
	public static float focusScale = 1.08f;
	/**
	 * Parent levels, read only by trackProductSelect.
	 */
	private CategoryInfo.CategorySecondInfo secondCategory;
	private CategoryInfo category;
	/**
	 * Set by setCategory and reset to an empty string by clear.
	 */
	String categoryId;

	public ShowCategoryProductAdapter(Context context) {
		super(context);
	}

	@Override
	public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View view = inflater.inflate(R.layout.category_product_item_layout,parent,false);
		return new RecycleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, final int position) {
		// The row is tagged with its position as an Integer.
		holder.itemView.setTag(position);
		holder.itemView.setFocusable(true);
		holder.itemView.setFocusableInTouchMode(true);
		// getDimensionPixelOffset truncates instead of rounding. A third of space_30 on every side
		// puts neighboring tiles two thirds of space_30 apart.
		final int itemMarginSize = resources.getDimensionPixelOffset(R.dimen.space_30) / 3;
		int itemHeight = resources.getDimensionPixelOffset(R.dimen.sort_activity_product_list_height);
		int itemWidth = resources.getDimensionPixelOffset(R.dimen.sort_activity_product_list_width);
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		layoutParams.height = itemHeight;
		layoutParams.width = itemWidth;
		layoutParams.setMargins(itemMarginSize, itemMarginSize, itemMarginSize, itemMarginSize);

		final CategoryInfo.CategoryThirdInfo productInfo = products[position];
        final TVImageView img = (TVImageView) holder.findView(R.id.img);
        TextView productName = (TextView) holder.findView(R.id.name);
		// The name keeps space_30 clear on both sides inside the tile.
		RelativeLayout.LayoutParams productParams = (RelativeLayout.LayoutParams) productName.getLayoutParams();
		productParams.leftMargin = resources.getDimensionPixelSize(R.dimen.space_30);
		productParams.rightMargin = resources.getDimensionPixelSize(R.dimen.space_30);
		productName.setLayoutParams(productParams);

		img.setTag(position);
		// The category product placeholder drawable is passed along with the image URL and a
		// callback that knows the image view and its position.
		img.loadImage(productInfo.image, R.drawable.place_holder_category_product, new ShowCategoryProductImageCallback(this, img, position));

		// Names that StringUtils.isEmptyOrZero rejects show as blank, which also clears text left
		// from recycling.
		if(!StringUtils.isEmptyOrZero(productInfo.cate_name)){
			productName.setText(productInfo.cate_name);
		}else{
            productName.setText("");
		}

		holder.itemView.setOnFocusChangeListener(new ShowCategoryProductFocusListener(this, position));

        holder.itemView.setOnClickListener(new ShowCategoryProductClickListener(this, productInfo));
	}

	/**
	 * Builds the event from the first-level category, the second-level category and the product.
	 * Each one that is null is sent with an empty name and id; for example, with no second level
	 * set, category2_name and category2_id are empty.
	 */
	void trackProductSelect(CategoryInfo.CategoryThirdInfo product) {
        String category1Name = "";
        String category2Name = "";
        String category3Name = "";
        String category1Id = "";
        String category2Id = "";
        String category3Id = "";

		if(category != null) {
			category1Name = category.cate_name;
			category1Id = String.valueOf(category.cate_id);
		}

		if(secondCategory != null) {
			category2Name = secondCategory.cate_name;
			category2Id = String.valueOf(secondCategory.cate_id);
		}

		if(product != null) {
			category3Name = product.cate_name;
			category3Id = String.valueOf(product.cate_id);
		}

        CpEvent.trig("active_viptv_category_product_select", JsonBuilder.create()
                .addString("category1_name", category1Name)
                .addString("category1_id", category1Id)
                .addString("category2_name", category2Name)
                .addString("category2_id", category2Id)
                .addString("category3_name", category3Name)
                .addString("category3_id", category3Id)
                .toJsonString());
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

	@Override
	public int getItemCount() {
		return products ==null ? 0 : products.length;
	}

	/**
	 * category must be non-null, because its id is read immediately.
	 */
	public void setCategory(CategoryInfo category) {
		this.category = category;
		this.categoryId = String.valueOf(category.cate_id);
	}

	public void setSecondCategory(CategoryInfo.CategorySecondInfo secondCategory) {
		this.secondCategory = secondCategory;
	}


	/**
	 * Resets categoryId to an empty string but keeps category, secondCategory and
	 * selectedPosition8.
	 */
	public void clear() {
		this.categoryId = "";
		this.products = null;
		notifyDataSetChanged();
	}

	public void setProducts(CategoryInfo.CategoryThirdInfo[] products) {
		// Ignores null or empty input and the very array instance already shown, which avoids a
		// full rebind. A new array with equal contents still rebinds.
		if(products == null || products.length == 0 || products == this.products) {
			return;
		}
		selectedPosition8 = 0;
		this.products = products;
		notifyDataSetChanged();
	}

	public void requestFocusSelected() {
		if(recyclerView != null) {
			// Nothing happens while detached or while the selected tile is not laid out.
			final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(selectedPosition8);
			if(viewHolder != null) {
				recyclerView.smoothScrollToPosition(selectedPosition8);
				viewHolder.itemView.requestFocus();
			}
		}
	}
}
