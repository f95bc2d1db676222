/*
 * Shows the products of one order in a RecyclerView and pads the item count up to a multiple of
 * five, with the padding rows kept invisible. The constructor reads the order's serial number and,
 * for TV special goods, builds productIdMap from vipProductId to productId. setProducts then
 * supplies the rows and calls dispatchSelection with their count. Each bind fills size, quantity
 * and price with a "-" fallback and attaches focus, click and focus-finding listeners that hold
 * the adapter. It also tracks the view bound at position 0, so that restoreFocus and hasFocus can
 * reach it.
 */
package com.synerel.vstv.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.user.view.FocusRecyclerView;
import com.synerel.vstv.utils.ItemSpacingUtils;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.HomeItemContainer;
import com.synerel.vstv.view.TVImageView;

import java.util.HashMap;

public class OrderDetailProductListAdapter extends BaseRecycleViewAdapter
{
	/**
	 * Focus container of the row currently bound at position 0, or null while no bound row shows
	 * position 0.
	 */
	View firstItemView;
	FocusRecyclerView recyclerView;
	private final String orderSn;
	private int focusedIndex = 0;
	private OrderInfo.TVSpecialGoods[] tvSpecialGoods;

	private OrderInfo.OrderProductInfo[] products;
	/**
	 * Null unless the order has at least one TV special goods entry. Keys and values are
	 * String.valueOf of the goods ids, so a later duplicate vipProductId overwrites the earlier
	 * entry.
	 */
	HashMap<String,String> productIdMap;
	@Override public RecycleViewHolder onCreateViewHolder(ViewGroup parent,int position) {return inflateViewHolder(parent,position);}

	public OrderDetailProductListAdapter(Context context, OrderInfo order, FocusRecyclerView recyclerView)
	{
		super(context);
		this.recyclerView = recyclerView;

		this.tvSpecialGoods = order.tvSpecialProduct;
		this.orderSn=order.orderSn;

		if(tvSpecialGoods!=null&&tvSpecialGoods.length>0)
		{
			productIdMap = new HashMap<>();
			for(OrderInfo.TVSpecialGoods goods:tvSpecialGoods)
			{
				String vipProductId = String.valueOf(goods.vipProductId);
				String productId = String.valueOf(goods.productId);
				productIdMap.put(vipProductId,productId);
			}
		}
	}

	public RecycleViewHolder inflateViewHolder(ViewGroup parent, int position)
	{
		View view = inflater.inflate(R.layout.order_detail_product_list_item,parent,false);
		return new RecycleViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecycleViewHolder holder, int position)
	{
		// A recycled holder no longer shows position 0 unless it is bound there again below.
		if(firstItemView!=null&&firstItemView==holder.getView(R.id.focus_container))
			firstItemView=null;
		// Padding positions added by getItemCount have no product; they are hidden but keep their
		// space, so the last group of five keeps its layout.
		if(position>=products.length)
		{
			holder.itemView.setVisibility(View.INVISIBLE);
			return;
		}
		holder.itemView.setVisibility(View.VISIBLE);

		OrderInfo.OrderProductInfo productInfo = products[position];
		OrderInfo.SimpleProductInfo simple = productInfo.productInfo;
		holder.itemView.setTag(position);
		// The horizontal gap comes from ItemSpacingUtils for five items of the item width and is
		// applied as the left margin only; top and bottom margins are equal.
		int xSpace = ItemSpacingUtils.getItemGap(context,5,R.dimen.order_detail_porduct_list_item_width);
		int yspace= (int) context.getResources().getDimension(R.dimen.order_detail_list_vertical_margin);
		((RecyclerView.LayoutParams)holder.itemView.getLayoutParams()).setMargins(xSpace,yspace,0,yspace);

		final String productId = productInfo.productId;
		final TVImageView image = (TVImageView) holder.getView(R.id.list_item_product_image);
		final ImageView reflectImage = (ImageView) holder.getView(R.id.list_item_product_iamge_reflection_IV);
		TextView sizeStr = (TextView) holder.getView(R.id.size_value);
		TextView unitPrice = (TextView) holder.getView(R.id.unit_price_value);
		TextView amount = (TextView) holder.getView(R.id.amount_value);
		final HomeItemContainer container = (HomeItemContainer) holder.getView(R.id.item_container);
		FocusFindRelative focusContainer = (FocusFindRelative) holder.getView(R.id.focus_container);
		View focusTag = holder.getView(R.id.focus_color_flow);
		container.setScale(1.08f);

		String sizeName=null;
		String numStr=productInfo.num;
		String price=null;

		if(simple!=null)
		{
			sizeName = simple.sizeName;
			price=simple.vipshopPrice;
		}

		// Size, quantity and price each show "-" whenever StringUtils.isEmptyOrZero accepts their
		// value, including when simple is null and size and price stay null.
		if(!StringUtils.isEmptyOrZero(sizeName))
		{
			sizeStr.setText(sizeName);
		}
		else
			sizeStr.setText("-");

		if(!StringUtils.isEmptyOrZero(numStr))
		{
			amount.setText(numStr);
		}
		else
			amount.setText("-");

		if(!StringUtils.isEmptyOrZero(price))
		{
			unitPrice.setText(StringUtils2.formatPrice(price));
		}
		else
			unitPrice.setText("-");

		// The image is loaded only when the product has its simple info; otherwise the image view
		// is left as it was.
		if(productInfo!=null&&simple!=null)
		{
			final String imgUrl = simple.image;
			image.setTag(position);
			image.loadImage(imgUrl,R.drawable.placeholder_list_product_small,new ProductImageCallback(this,image,position,reflectImage,imgUrl));
		}


		focusContainer.setOnFocusChangeListener(new ProductFocusListener(this,position,focusContainer,focusTag,container));
		focusContainer.setOnClickListener(new ProductClickListener(this,productId));
		focusContainer.setFocusFindInterface(new ProductFocusFinder(this));

		// The view currently bound at position 0 is kept as the focus target.
		if(position==0)
			firstItemView=focusContainer;
	}

	@Override
	public int getItemCount()
	{
		if(products==null)
		{
			return 0;
		}
		int count = products.length;
		// Rounds up to the next multiple of five; e.g. 7 products give 10 positions and 10 give
		// 10.
		if(count%5!=0)
		{
			count+=5-(count%5);
		}
		return count;
	}

	public void setProducts(OrderInfo.OrderProductInfo[] products)
	{
		// A null or empty array is ignored, so the previous products stay shown and
		// dispatchSelection is not called.
		if(products==null||products.length==0)return;

		this.products=products;
		dispatchSelection(this.products.length);
		notifyDataSetChanged();
	}

	int focusPosition = 0;
	public void restoreFocus()
	{
		// Does nothing until position 0 is bound. It then scrolls to focusPosition, which nothing
		// in this class changes from 0, and focuses the first item's container.
		if(recyclerView!=null&&firstItemView!=null)
		{
			recyclerView.smoothScrollToPosition(focusPosition);
			firstItemView.requestFocus();
		}
	}

	public void setFocusedIndex(int cartListPosition)
	{
		this.focusedIndex=cartListPosition;
	}

	/** 第一个商品是否有焦点 */
	public boolean hasFocus()
	{
		return firstItemView != null && firstItemView.isFocused();
	}


	public int getProductCount()
	{
		return products==null?0:products.length;
	}
}
