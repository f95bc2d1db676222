/*
 * Shows a user's orders in a three-column RecyclerView; addOrders appends pages and updateOrder
 * replaces single orders. getItemCount pads the count to a multiple of three and also shows or
 * hides amountTipPanel with the real order count. Each bind fills the card from the order's first
 * product. It then shows either a pay button with a countdown or the status name, depending on
 * OrderStatus.isPayable, and wires listener objects holding the adapter and the row position.
 * pendingOrderSn with pendingScroll lets an updated order regain focus once its row is rebound.
 */
package com.synerel.vstv.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.ui.user.order.OrderStatus;
import com.synerel.vstv.ui.user.view.FocusRecyclerView;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.utils.callback.FocusFindListener;
import com.synerel.vstv.view.AmountTipPanel;
import com.synerel.vstv.view.CountDownTextView;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.HomeItemContainer;
import com.synerel.vstv.view.TVImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserOrderListAdapter extends BaseRecycleViewAdapter
{
	AmountTipPanel amountTipPanel;
	/**
	 * Set only while null, by the first bind of position 0; nothing in this class resets it.
	 */
	View firstItemContainer;
	int columnCount = 3;
	private List<OrderInfo> orders;
	int selectedPosition = 0;
	int lastFocusedPosition = -1;
	private boolean pendingScroll = false;
	/**
	 * Serial number of an order awaiting refresh. When updateOrder receives that order,
	 * pendingScroll is set so the next bind of it posts a focus request.
	 */
	String pendingOrderSn="";
	private FocusFindListener focusFindListener=new OrderFocusFinder(this);
	private List<String> orderSns;
	FocusRecyclerView recyclerView;

	@Override public RecycleViewHolder onCreateViewHolder(ViewGroup parent,int position) {return inflateViewHolder(parent,position);}

	public UserOrderListAdapter(Context context,FocusRecyclerView recyclerView,AmountTipPanel amountTipPanel)
	{
		super(context);
		this.recyclerView = recyclerView;
		orders = new ArrayList<>();
		orderSns = new ArrayList<>();
		this.amountTipPanel=amountTipPanel;
		// The scroll listener is added once per adapter, so the given recycler view must be
		// non-null.
		this.recyclerView.addOnScrollListener(new OrderListScrollListener(this));
	}

	public RecycleViewHolder inflateViewHolder(ViewGroup parent,int position)
	{
		View view = inflater.inflate(R.layout.user_order_list_item_layout,parent,false);
		return new RecycleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder holder, int position)
	{
		OrderInfo order = null;
		// Positions past the real orders are padding from getItemCount and leave order null.
		if(position<orders.size())
			order = orders.get(position);

		int xSpace = (int) context.getResources().getDimension(R.dimen.order_list_item_space);
		int ySpace = (int) context.getResources().getDimension(R.dimen.order_list_item_space);
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		// Margins depend on the column. E.g. position 3 is the left column with the edge margin on
		// the left, position 5 is the right column with the edge margin on the right, and position
		// 4 gets the normal space on both sides.
		if(position%columnCount==0)
		{
			xSpace= (int) context.getResources().getDimension(R.dimen.order_list_item_edge_margin);
			params.setMargins(xSpace,ySpace,0,ySpace);
		}
		else if((position+1)%3==0)
		{
			xSpace= (int) context.getResources().getDimension(R.dimen.order_list_item_edge_margin);
			params.setMargins(0,ySpace,xSpace,ySpace);
		}
		else
			params.setMargins(xSpace,ySpace,xSpace,ySpace);

		// Margins are applied before this check, so padding cells keep their grid place while
		// hidden.
		if(position>=orders.size())
		{
			holder.itemView.setVisibility(View.INVISIBLE);
			return;
		}
		holder.itemView.setVisibility(View.VISIBLE);

		if(order==null)return;

		OrderInfo.Amounts amount=order.amounts;

		HomeItemContainer productContainer = (HomeItemContainer) holder.getView(R.id.product_info_container);
		RelativeLayout payContainer = (RelativeLayout) holder.getView(R.id.order_list_item_info_pay_tag_container);
		FocusFindButton btnInstantlyPay = (FocusFindButton) holder.getView(R.id.btn_instantly_pay);

		TVImageView imgFirstShow = (TVImageView) holder.getView(R.id.product_img_first_show);
		TextView totalProducts = (TextView) holder.getView(R.id.product_total_num);
		TextView orderDate= (TextView) holder.getView(R.id.order_date);
		TextView productName = (TextView) holder.getView(R.id.product_name);
		TextView vipPrice =(TextView) holder.getView(R.id.product_vip_price);
		TextView productNum = (TextView) holder.getView(R.id.product_num);
		TextView productSize = (TextView) holder.getView(R.id.product_size);
		TextView totalOrderPrice = (TextView) holder.getView(R.id.total_order_price);
		TextView payTag = (TextView) holder.getView(R.id.pay_tag_view);
		CountDownTextView leftPayTime = (CountDownTextView) holder.getView(R.id.left_time_to_pay);
		ImageView clock = (ImageView) holder.getView(R.id.clock);
		productContainer.setScale(1.08f);
		productContainer.setFocusable(true);
		productContainer.setFocusableInTouchMode(true);
		productContainer.setFocusFindInterface(focusFindListener);
		btnInstantlyPay.setFocusFindInterface(focusFindListener);

		holder.itemView.setTag(position);
		// Only the first bind of position 0 records the container and posts OrderFocusRunnable;
		// later binds there do neither.
		if(position==0&&firstItemContainer==null)
		{
			firstItemContainer = productContainer;
			firstItemContainer.post(new OrderFocusRunnable(this));
		}

		// The white span covers indices 1 and 2 of the formatted count text, so that text must be
		// at least three characters long or setSpan throws.
		String totalProductStr = String.format(context.getResources().getString(R.string.order_product_num),order.productList==null?0:order.productList.length);
		SpannableString productNumSpan = new SpannableString(totalProductStr);;
		//设置字体前景色
		productNumSpan.setSpan(new ForegroundColorSpan(Color.WHITE),1,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		totalProducts.setText(productNumSpan);

		if(!StringUtils.isEmptyOrZero(order.addTime))
			orderDate.setText(TimeUtils.formatTimestamp(order.addTime,"yyyy-MM-dd"));
		else orderDate.setText("");

		if(order.productList!=null&&order.productList.length>0)
		{
			OrderInfo.OrderProductInfo firstProductInfo = order.productList[0];

			if(firstProductInfo!=null)
			{
				// productInfo is read without a null check, so every listed first product must
				// carry its product info.
				OrderInfo.SimpleProductInfo productInfo = firstProductInfo.productInfo;

				if(!StringUtils.isEmptyOrZero(productInfo.name))
					productName.setText(productInfo.name);

				if(!StringUtils.isEmptyOrZero(productInfo.vipshopPrice))
				{
					// The label keeps its default colour, and only the formatted price appended
					// after it is coloured white, starting at the label's length; size and
					// quantity use the same label-then-value colouring.
					StringBuilder unitPriceStr = new StringBuilder(context.getResources().getString(R.string.unit_price_colon));
					int begin = unitPriceStr.length();
					unitPriceStr.append(StringUtils2.formatPrice(productInfo.vipshopPrice));
					SpannableString priceSpanStr = new SpannableString(unitPriceStr);
					//设置字体前景色
					priceSpanStr.setSpan(new ForegroundColorSpan(Color.WHITE),begin, priceSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					vipPrice.setText(priceSpanStr);
					vipPrice.setVisibility(View.VISIBLE);
				}
				else vipPrice.setVisibility(View.GONE);

				if(!StringUtils.isEmptyOrZero(firstProductInfo.sizeName))
				{
					StringBuilder sizeStr = new StringBuilder(context.getResources().getString(R.string.size_colon));
					int begin = sizeStr.length();
					sizeStr.append(firstProductInfo.sizeName);
					SpannableString s = new SpannableString(sizeStr);
					//设置字体前景色
					s.setSpan(new ForegroundColorSpan(Color.WHITE),begin, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					productSize.setText(s);
					productSize.setVisibility(View.VISIBLE);
				}
				else productSize.setVisibility(View.GONE);

				if(!StringUtils.isEmptyOrZero(productInfo.image))
				{
					imgFirstShow.setTag(position);
					imgFirstShow.loadImage(productInfo.image,R.drawable.placeholder_list_product_small,new OrderImageCallback(this,imgFirstShow,position));
				}
			}

			if(firstProductInfo!=null&&!StringUtils.isEmptyOrZero(firstProductInfo.num))
			{
				StringBuilder numStr = new StringBuilder(context.getResources().getString(R.string.amount_colon));
				int begin = numStr.length();
				numStr.append(firstProductInfo.num);
				productNum.setText(com.synerel.vstv.utils.StringUtils.colorSpan(numStr.toString(),begin,numStr.length(),Color.WHITE));
				productNum.setVisibility(View.VISIBLE);
			}
			else productNum.setVisibility(View.GONE);

			// The total is updated only inside the branch for orders with at least one product;
			// otherwise the view keeps its previous text.
			if(amount!=null && !StringUtils.isEmptyOrZero(amount.payTotal))
			{
				totalOrderPrice.setText(StringUtils2.formatPrice(amount.payTotal));
			}
			else totalOrderPrice.setText("-");
		}
		// Listeners are rebuilt on every bind, so they carry the current position and order
		// object.
		btnInstantlyPay.setOnClickListener(new OrderPayClickListener(this,position,order));
		leftPayTime.setOnTimerFinishListener(new OrderCountDownCallback(this,leftPayTime,order,position));
		btnInstantlyPay.setOnFocusChangeListener(new OrderFocusListener(this,btnInstantlyPay,position,order));
		productContainer.setOnFocusChangeListener(new OrderItemFocusListener(this,productContainer,position,order,payContainer));
		productContainer.setOnClickListener(new OrderDetailClickListener(this,order,position));

		// A payable order shows the not-paid tag in the main colour with the pay button, countdown
		// and clock. Otherwise the status name shows in white, setActivityStart(false) is called
		// on the countdown, and the pay controls are hidden.
		if(OrderStatus.isPayable(order))
		{
			payTag.setText(context.getResources().getString(R.string.order_not_pay));
			payTag.setTextColor(context.getResources().getColor(R.color.app_main));
			btnInstantlyPay.setVisibility(View.VISIBLE);
			OrderStatus.getPayCountdown(order);
			leftPayTime.setVisibility(View.VISIBLE);
			clock.setVisibility(View.VISIBLE);
		}
		else
		{
			if(!StringUtils.isEmptyOrZero(order.statusName))
			{
				payTag.setText(order.statusName);
				payTag.setTextColor(context.getResources().getColor(R.color.white));
			}
			else payTag.setText("");

			btnInstantlyPay.setVisibility(View.GONE);
			clock.setVisibility(View.GONE);
			leftPayTime.setActivityStart(false);
			leftPayTime.setVisibility(View.GONE);
		}
		// Fires at most once per matching updateOrder, because the flag is cleared after the focus
		// request is posted; orderSn must be non-null.
		if(pendingScroll&&order.orderSn.equals(pendingOrderSn))
		{
			productContainer.post(new OrderFocusRequestRunnable(this,productContainer));
			pendingScroll=false;
		}
	}

	@Override
	public int getItemCount()
	{
		// Besides counting, this hides amountTipPanel when there are no orders and otherwise shows
		// it with getOrderCount. Non-empty counts round up to a multiple of three; e.g. 4 orders
		// give 6 positions.
		if(orders==null||orders.size()==0) {
			amountTipPanel.setVisibility(View.INVISIBLE);
			return 0;
		} else {
			amountTipPanel.setVisibility(View.VISIBLE);
			amountTipPanel.setTotalAmount(getOrderCount());
		}
		int count = orders.size();
		if(count%3!=0)
		{
			count+=3-(count%3);
		}
		return count;
	}

	public void addOrders(OrderInfo[] orders)
	{
		if(orders==null||orders.length==0)return;
		Collections.addAll(this.orders,orders);
		// The inserted range starts at the old size; e.g. 6 existing orders plus 3 new ones notify
		// positions 6 to 8.
		notifyItemRangeInserted(this.orders.size()-orders.length,orders.length);
	}

	public OrderInfo getOrder(int position)
	{
		// Returns null for padding and negative positions rather than throwing.
		return position<orders.size() && position>=0?orders.get(position):null;
	}

	public int getOrderCount() {
		return orders==null?0:orders.size();
	}

	public void requestFocusOnFirst() {
		if(firstItemContainer!=null) {
			firstItemContainer.requestFocus();
		}
	}

	public void updateOrder(OrderInfo updateOrder,int position) {
		// Out-of-range positions and null orders are ignored. A matching pendingOrderSn sets
		// pendingScroll before notifyItemChanged rebinds the row.
		if(position>=0&&position<getOrderCount()&&updateOrder!=null) {
			OrderInfo order = updateOrder;
			if(order.orderSn.equals(pendingOrderSn))
				pendingScroll=true;
			orders.set(position,order);
			notifyItemChanged(position);
		}
	}
}
