/*
 * Size-selection screen of the TV shop that also serves as the scan-to-order page. onCreateView
 * inflates and binds the views, then onActivityCreated wires the size grid, listeners and cart
 * dialog and calls initData, which reads the product and its sizes from the arguments, sizes the
 * grid and calls showContent. Clicks then either add the selected size and amount to the cart,
 * asking for login first when needed, or show a QR code; anti-brush products only get the QR path.
 * The callbacks and listeners in this package reach back into package-private fields such as
 * sizeAdapter, amountSelectView, sizeChart and cartDialog.
 */
package com.synerel.vstv.ui.product.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.ProductSizeDetailService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.BaseProductDetail;
import com.synerel.vstv.data.model.ProductSize;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.shop.UserManager;
import com.synerel.vstv.ui.product.adapter.ProductSizeAdapter;
import com.synerel.vstv.ui.product.view.SizeChartPopup;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.callback.FocusFindListener;
import com.synerel.vstv.utils.ViewHolder;
import com.synerel.vstv.view.AmountSelectView;
import com.synerel.vstv.view.FocusFindButton;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.PopupHelper;
import com.synerel.vstv.view.QRView;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVGridLayoutManager;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择尺码的fragment，也用做扫码结账页面
 */
public class PurchaseFragment extends PurchaseBaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
		PurchaseBaseFragment.LoginListener, FocusFindListener, AmountSelectView.AmountChangeListener {
	//成功加入购物车的提示框
	PopupHelper cartDialog;
	/**
	 * Inflated in onActivityCreated and shown inside cartDialog; initCartSuccessView wires its two
	 * buttons.
	 */
	private View cartSuccessView;

	FocusFindButton sizeChartButton;
	Button addToCartButton;
	private Button orderByPhoneButton;

	AmountSelectView amountSelectView;
	ProductSizeAdapter sizeAdapter;

	private TVRecyclerView recyclerView;
	private TVGridLayoutManager gridLayoutManager;
	private TVListFocusBorder focusBorder;

	/**
	 * Sizes from the fragment arguments; both the grid height and the adapter contents come from
	 * this array.
	 */
	private ProductSize[] sizes;
	private TVImageView productImage;
	private TextView productPriceText;
	private TextView productNameText;
	private QRView qrView;

	/**
	 * Parsed from productDetail.sProductId in initData, where a non-numeric id makes
	 * Long.parseLong throw.
	 */
	private long productId;
	private BaseProductDetail productDetail;

	private RelativeLayout baseInfoLayout;
	private TVFocusView focusView4;
	private TextView phoneOrderText;

	/**
	 * Rows of the size chart, set by SizeChartCallback; onClick prefers it over the HTML chart in
	 * productDetail.
	 */
	LinkedList<LinkedList<String>> sizeChart;

	private View rootView2;
	private SizeChartPopup sizeChartDialog;
	private TextView snText;

	/**
	 * One instance serves every addToCart call, since it holds nothing but this fragment.
	 */
	APIUtils.APICallback addToCartCallback = new AddToCartCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView2 = inflater.inflate(R.layout.purchase_fragment_layout, container, false);
		ViewHolder holder = new ViewHolder(rootView2);
		productNameText = (TextView) holder.findView(R.id.txt_product_name);
		productPriceText = (TextView) holder.findView(R.id.txt_product_price);
		productImage = (TVImageView) holder.findView(R.id.img_view);
		baseInfoLayout = (RelativeLayout) holder.findView(R.id.product_base_info_layout);
		sizeChartButton = (FocusFindButton) holder.findView(R.id.see_size_chart);
		qrView = (QRView) holder.findView(R.id.qr_view);
		amountSelectView = (AmountSelectView) holder.findView(R.id.amount_select_view);
		orderByPhoneButton = (Button) holder.findView(R.id.order_by_phone);
		addToCartButton = (Button) holder.findView(R.id.add_to_shopping_cart);
		focusView4 = (TVFocusView) holder.findView(R.id.focus_view);
		snText = (TextView) holder.findView(R.id.txt_product_sn);
		phoneOrderText = (TextView) holder.findView(R.id.txt_tel_add_order);
		recyclerView = (TVRecyclerView) holder.findView(R.id.tv_recycler_view);
		return rootView2;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Inflated with a null parent, so it is not attached to anything until showCartDialog
		// hands it to PopupHelper.
		cartSuccessView = LayoutInflater.from(context).inflate(R.layout.add_cart_success_layout, null, false);
		initCartSuccessView();
		// Three columns, which the width and row math in initData assume.
		gridLayoutManager = new TVGridLayoutManager(context, 3);
		gridLayoutManager.setRecyclerView(recyclerView);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.space_10);
		focusBorder = new TVListFocusBorder(context,recyclerView);
		focusBorder.setBackgroundResource(R.drawable.amount_select_focus_back);
		focusBorder.setPadding(padding, padding, padding, padding);
		focusBorder.build();

		// Created empty here; showContent fills it through setSizes once a buyable size is found.
		sizeAdapter = new ProductSizeAdapter(context, amountSelectView);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setFocusBorder(focusBorder);

		recyclerView.setAdapter(sizeAdapter);

		addToCartButton.setOnFocusChangeListener(this);
		orderByPhoneButton.setOnFocusChangeListener(this);

		amountSelectView.setOnFocusChangeListener(this);
		// Focus searches leaving the amount picker go through find, and amount changes go to
		// onAmountChanged, which does nothing.
		amountSelectView.setmFocusFindInterface(this);
		amountSelectView.setmAmountChangeInterface(this);


		addToCartButton.setOnClickListener(this);
		sizeChartButton.setFocusFindInterface(this);
		sizeChartButton.setOnClickListener(this);
		orderByPhoneButton.setOnClickListener(this);

		sizeChartButton.setOnFocusChangeListener(new TextColorFocusListener(this));
		// The border offset is one eighth of space_10, negated.
		focusView4.setOffsetBorder(-getResources().getDimensionPixelOffset(R.dimen.space_10) / 8);
		CpPage.enter(new CpPage("page_viptv_placeorder_select_size"));
		// Runs last because it relies on the views, adapter and listeners set up above.
		initData();

	}

	/**
	 * 初始化商品
	 */
	private void initData() {
		Bundle arguments = getArguments();
		productDetail = (BaseProductDetail) arguments.getSerializable(BaseProductDetail.class.getSimpleName());
		Parcelable[] list = arguments.getParcelableArray(ProductSize.class.getSimpleName());
		// Copies the Parcelable array into a ProductSize[]; an element of another type makes
		// Arrays.copyOf throw ArrayStoreException.
		sizes = Arrays.copyOf(list, list.length, ProductSize[].class);

		productId = Long.parseLong(productDetail.sProductId);
		setLoginListener(this);
		int width = context.getResources().getDimensionPixelSize(R.dimen.app_base_button_small_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.app_base_button_small_height);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.space_20);
		int margin = context.getResources().getDimensionPixelSize(R.dimen.space_120);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		// Three button widths plus four paddings, one per gap and edge; with width 100 and padding
		// 20 the grid is 380 wide.
		params.width = width * 3 + padding * 4;


		params.leftMargin = margin - padding;

		// 超过三行时显示三行半，提示还可以滚动
		if (sizes.length > 9) {
			// Each row is height + 2*padding; with height 40 and padding 20, ten or more sizes
			// give 3*80 + 20 + 20 = 280.
			params.height = 3 * (height + 2 * padding) + height / 2 + padding;
		} else {
			// Rounds up to whole rows: 7 sizes give 7/3 = 2 plus 1 for the remainder, so 3 rows,
			// or 3*80 = 240 with the numbers above.
			int line = sizes.length / 3;
			if (sizes.length % 3 != 0) {
				line++;
			}
			params.height = line * (height + 2 * padding);
		}

		recyclerView.setLayoutParams(params);
		// Without sizes only the product_num_zero finish dialog appears; the size chart and
		// content are not loaded.
		if (sizes != null && sizes.length > 0) {
			loadSizeChart();
			showContent();
		} else {
			DialogUtils.showFinishDialog(context, R.string.product_num_zero);
		}
	}

	/**
	 * 显示商品信息，设置按钮状态
	 * 选择第一个可以购买的尺码放到AmountSelectView
	 */
	private void showContent() {
		rootView2.setVisibility(View.VISIBLE);
		// The QR label is the default; only non-anti-brush products switch to the add-to-cart
		// label and show the phone button.
		addToCartButton.setText(context.getResources().getString(R.string.phone_scan_qr_to_order));
		orderByPhoneButton.setVisibility(View.INVISIBLE);
		if (!productDetail.bIsAntiBrush) {
			addToCartButton.setText(context.getResources().getString(R.string.add_to_shopping_cart));
			orderByPhoneButton.setText(context.getResources().getString(R.string.phone_scan_qr_to_order));
			orderByPhoneButton.setVisibility(View.VISIBLE);
			// Posted rather than called directly, so the button takes focus after the current UI
			// message has been handled.
			addToCartButton.post(new RequestFocusTask(this));
		}
		showPhoneOrderInfo();
		bindProductInfo();
		// -1 means no size has enough stock, so both action buttons are hidden and the adapter
		// stays empty.
		int position = findAvailableSizeIndex(sizes);
		if (position == -1) {
			addToCartButton.setVisibility(View.INVISIBLE);
			orderByPhoneButton.setVisibility(View.INVISIBLE);
		} else {
			// The amount picker is limited to that size's buyNumMin..buyNumMax before the adapter
			// marks the size selected and the amount is reset.
			amountSelectView.setRange(sizes[position].buyNumMin, sizes[position].buyNumMax);
			sizeAdapter.setSizes(sizes, position);
			amountSelectView.resetAmount();
		}
	}

	private void bindProductInfo() {
		// Without a URL the placeholder is set as a background; an empty name or price keeps the
		// layout's text.
		if (!StringUtils.isEmptyOrZero(productDetail.sDefaultImgUrl)) {
			productImage.loadImage(productDetail.sDefaultImgUrl, R.drawable.place_holder_product);
		} else {
			productImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_holder_product));
		}

		if (!StringUtils.isEmptyOrZero(productDetail.sProductName)) {
			productNameText.setText(productDetail.sProductName);
		}
		if (!StringUtils.isEmptyOrZero(productDetail.sProductPrice)) {
			productPriceText.setText(productDetail.sProductPrice);
		}
	}

	private void showPhoneOrderInfo() {
		// The phone order line and product code are set only when the app is initialised and both
		// sourceId and sProductSn are non-empty.
		if (AppInstance.initialized
				&& !StringUtils.isEmptyOrZero(productDetail.sProductSn)
				&& !StringUtils.isEmptyOrZero(AppInstance.sourceId)) {
			phoneOrderText.setText("电话下单：" + AppInstance.sourceId);
			snText.setText("商品编码：" + productDetail.sProductSn);
		}
	}

	/**
	 * 如果productdetail里面有尺码表，直接显示尺码表信息的按钮；否则请求尺码表数据
	 */
	private void loadSizeChart() {
		// With an HTML chart the button shows at once; otherwise it appears only after
		// SizeChartCallback receives a chart.
		if (!StringUtils.isEmptyOrZero(productDetail.sSizeHtml)) {
			sizeChartButton.setVisibility(View.VISIBLE);
        } else {
			ProductSizeDetailService.getProductSizeDetail(context, String.valueOf(productId), new SizeChartCallback(this));
		}
	}

	/**
	 * find the first size that can be ordered
	 */
	public int findAvailableSizeIndex(ProductSize[] sizeList) {
		// Returns the index of the first size with at least one left and at least buyNumMin left,
		// so leavings 2 with buyNumMin 3 is skipped; null or empty input gives -1.
		if (sizeList == null || sizeList.length == 0)
			return -1;
		int length = sizeList.length;
		for (int i = 0; i < length; i++) {
			ProductSize size = sizeList[i];
			if (size.leavings >= 1 && size.leavings >= size.buyNumMin) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * Keeps sizes whose gid equals groupSn, in input order, and returns all of them, sold-out ones
	 * included, when at least one is buyable. A group of A (leavings 0) and B (leavings 5) returns
	 * [A, B]; with B also at 0 it returns null. No match, a null input or an exception while
	 * filtering also gives null.
	 */
	public static ProductSize[] filterSizesByGroup(Object sizes, String groupSn) {
		// The cast sits outside the try, so a value that is not a ProductSize[] throws instead of
		// returning null.
		ProductSize[] tvSizes = (ProductSize[]) sizes;
		ProductSize[] sSizes = null;
		List<ProductSize> list1 = new ArrayList<ProductSize>();
		List<ProductSize> list = new ArrayList<ProductSize>();
		try {
			if (tvSizes != null) {
				for (ProductSize tvSize : tvSizes) {
					// A null gid throws NullPointerException, which the catch below turns into a
					// null result.
					if (tvSize.gid.equals(groupSn)) {
						list1.add(tvSize);
						list.add(tvSize);
					}
				}
			}
			// list1 holds the whole group and list only its buyable members; list shrinks below
			// and decides null, while list1 is what gets copied out.
			if (list1.size() > 0) {
				ArrayList<ProductSize> sizeList = new ArrayList<ProductSize>();
				sizeList.addAll(list1);
				int size = sizeList.size();
				for (int i = 0; i < size; i++) {
					ProductSize tvSize = sizeList.get(i);
					if (tvSize.leavings == 0 || tvSize.leavings < tvSize.buyNumMin) {
						list.remove(tvSize);
					}
				}
				int groupSize = list1.size();
				if (groupSize > 0) {
					sSizes = new ProductSize[groupSize];
					for (int i = 0; i < groupSize; i++) {
						sSizes[i] = (ProductSize) list1.get(i);
					}
				}
			}
		} catch (Exception e) {
			sSizes = null;
		}
		// 整组都不能购买时返回null
		if (list.size() == 0) {
			sSizes = null;
		}
		return sSizes;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the amount picker swaps its background and forwards the change to its own handler;
		// every view then moves focusView4.
		switch (v.getId()) {
			case R.id.amount_select_view:
				if (hasFocus) {
					focusView4.setBackgroundResource(R.drawable.amount_select_focus_back);
				} else {
					focusView4.setBackgroundResource(R.drawable.button_bg_press2);
				}
				amountSelectView.onFocusChange(amountSelectView, hasFocus);
				break;
		}
		focusView4.setFocusView(v, hasFocus, 1.0F);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.see_size_chart:
                // The popup is built once, from the fetched chart if present, else from sSizeHtml;
                // when neither exists the button hides itself and nothing opens.
                if(sizeChartDialog==null){
                    if(sizeChart!=null) {
                        sizeChartDialog = new SizeChartPopup(context, sizeChart);
                    }else {
                        if(StringUtils.isEmptyOrZero(productDetail.sSizeHtml)){
                            sizeChartButton.setVisibility(View.GONE);
                            return;
                        }
                        sizeChartDialog = new SizeChartPopup(context, productDetail.sSizeHtml);
                    }
                }
                sizeChartDialog.show(this.rootView2);
                ApiStats.reportEventWithValue(getActivity(),"查看尺码表","扫码页面");
				break;
			case R.id.add_to_shopping_cart:
				// A normal product with a logged-in user goes straight to the cart, a normal
				// product without login asks to log in and CartAddConfirmCallback adds afterwards,
				// and an anti-brush product shows the QR code for the selected size and amount.
				if (!productDetail.bIsAntiBrush && UserManager.getInstance().isLoggedIn()) {
					int amount = amountSelectView.getCurAmount();
					addToCart(sizeAdapter.getSelectedSize(), amount);
				} else if (!productDetail.bIsAntiBrush && !UserManager.getInstance().isLoggedIn()) {
					UserManager.getInstance().requireLogin(context, new CartAddConfirmCallback(this), 3);
				} else {
					showQrCode(productDetail.sQRUrl, sizeAdapter.getSelectedSize().sizeId, amountSelectView.getCurAmount());
				}
				break;
			case R.id.order_by_phone:
				showQrCode(productDetail.sQRUrl, sizeAdapter.getSelectedSize().sizeId, amountSelectView.getCurAmount());
				break;
		}
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// While focused, the amount picker handles keys first; keys it does not consume fall
		// through to the base class.
		if (amountSelectView.isFocused() && amountSelectView.onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKey(keyCode, event);
	}




	@Override
	public void onLoginSuccess() {
		// Restores the non-anti-brush button labels and the phone button after login.
		if (!productDetail.bIsAntiBrush) {
			orderByPhoneButton.setVisibility(View.VISIBLE);
			addToCartButton.setText(context.getResources().getString(R.string.add_to_shopping_cart));
			orderByPhoneButton.setText(context.getResources().getString(R.string.phone_scan_qr_to_order));
		}
	}

	@Override
	public void onAmountChanged(int amount) {

	}

	@Override
	public View find(View who, View focus, int direction) {
		// From the amount picker, down goes to add-to-cart unless that button is INVISIBLE; every
		// other case keeps the focus the system proposed.
		if (who == amountSelectView) {
			switch (direction) {
				case View.FOCUS_DOWN:
					if (addToCartButton.getVisibility() != View.INVISIBLE) {
						return addToCartButton;
					}
			}
		} else if (who == sizeChartButton) {
		}
		return focus;
	}

	/**
	 * 加入购物车，型号和数量都得给
	 */
	void addToCart(ProductSize curSize, int curAmount) {
		// A non-numeric sizeId throws here, before the loading dialog appears; once shown,
		// AddToCartCallback dismisses it on either outcome.
		int sizeId = Integer.valueOf(curSize.sizeId);
		LoadingDialogHelper.showWithMessage(context, context.getString(R.string.add_to_shopping_cart_ing));
		DataService.addProductToShoppingCart(context, sizeId, curAmount, addToCartCallback);

	}

	private void initCartSuccessView() {
		// Both buttons share one focus listener that moves a single border, and one click listener
		// that tells them apart by the go-to-cart button.
		Button goCartBtn = (Button) cartSuccessView.findViewById(R.id.btn_go_to_cart);
		Button closeBtn = (Button) cartSuccessView.findViewById(R.id.btn_dismiss);
		TVFocusView focusView = (TVFocusView) cartSuccessView.findViewById(R.id.tv_focus_view);
		FocusBorderListener listener = new FocusBorderListener(this, focusView);
		CartDialogClickListener clickListener = new CartDialogClickListener(this, goCartBtn);
		goCartBtn.setOnFocusChangeListener(listener);
		closeBtn.setOnFocusChangeListener(listener);
		goCartBtn.setOnClickListener(clickListener);
		closeBtn.setOnClickListener(clickListener);
	}

	public void showCartDialog() {
		// The popup is built on first use and reused afterwards, so cartSuccessView is attached
		// only once.
		if (cartDialog == null) {
			cartDialog = new PopupHelper(context, rootView, cartSuccessView);
			cartDialog.init();
		}

		cartDialog.show();
	}
}
