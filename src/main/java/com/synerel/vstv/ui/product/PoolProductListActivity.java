/*
 * Lists pool products in a four-column grid filtered by price bands, with a tip naming the extra
 * spend (the amount passed to start) needed for free shipping. onCreate runs setup in a fixed
 * order: tracking, view binding, reading the price extra, sizing, then list setup, which fires the
 * first loadProducts. buildParam builds each request from priceRange and page, and
 * loadingInProgress keeps only one request running at a time. onValuesChanged is called as focus
 * moves in the grid; it updates the position label and asks for more while hasMore is set. The
 * activity is registered with CartCountDownManager between setupList and onDestroy, and it offers
 * its countDown view through getTextView.
 */
package com.synerel.vstv.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ProductInfo;
import com.synerel.vstv.data.param.GetPoolProductListParam;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.product.adapter.NormalProductListAdapter;
import com.synerel.vstv.ui.shoppingcart.presenter.CartCountDownManager;
import com.synerel.vstv.utils.TextViewUtils;
import com.synerel.vstv.utils.callback.RangeListener;
import com.synerel.vstv.utils.callback.TextViewHolder;
import com.synerel.vstv.view.GlobalLeftMenuLayout;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVFocusView;
import com.synerel.vstv.view.TVGridLayoutManager;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.TVRecyclerView;

import java.util.ArrayList;

public class PoolProductListActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextViewHolder, RangeListener {

	/**
	 * Optional hooks a caller of loadProducts can pass. They are handed to PoolProductLoadCallback
	 * together with this activity, and null is accepted, as setupList and onValuesChanged pass.
	 */
	interface LoadCallback{
		void onSuccess();
		void onFailure();
	}

	/**
	 * 左侧菜单view
	 */
	private GlobalLeftMenuLayout leftMenu;
	/**
	 * 筛选tip
	 */
	private TextView priceTip;
	/**
	 * 剩余时间tip
	 */
	private TextView countDownTip1;
	private TextView countDownTip2;
	/**
	 * 倒计时
	 */
	private TextView countDown;
	/**
	 * 右侧列表位置信息
	 */
	TextView positionText;

	/******** 以下是right cost filter顶部筛选 ********/


	private TextView priceFilter1;
	private TextView priceFilter2;
	private TextView priceFilter3;
	private TextView priceFilter4;
	private TextView priceFilter5;
	private TextView priceFilter6;
	/**
	 * The filter currently highlighted. It starts as priceFilter1, matching the initial priceRange
	 * 100, and onClick removes its highlight when a different filter is clicked.
	 */
	View selectedFilter;

	/******** 以下是right listview内容 ********/

	/**
	 * 商品列表
	 */
	TVRecyclerView recyclerView;

	/******** 以下是一些变量 ********/

	private ImageView dividerLine;

	/**
	 * grid 适配器
	 */
	NormalProductListAdapter adapter;
	/**
	 * grid 布局管理器
	 */
	TVGridLayoutManager layoutManager;
	/**
	 * focusView
	 */
	private TVFocusView focusView;
	/**
	 * 焦点外框
	 */
	private TVListFocusBorder focusBorder;

	/******** 以下是其它 ********/

	int priceRange = 100;
	/**
	 * Page number that buildParam sends with every request, starting at 1.
	 */
	int page = 1;
	/**
	 * While true, onValuesChanged may request more pages; while false it never starts a load.
	 */
	boolean hasMore = true;
	boolean showLoading = true;//是否需要loading框
	/**
	 * Set by loadProducts. While it is true, further loadProducts calls return at once and
	 * onValuesChanged shows a loading toast instead.
	 */
	boolean loadingInProgress = false;
	/**
	 * Total shown in the position label; a value of 0 makes onValuesChanged clear the label
	 * instead.
	 */
	int totalCount = 0;

	public ArrayList<ProductInfo> products;
	private String price;

	/**
	 * Non-positive amounts start nothing. The value travels as a string under "ExtraPrice" and is
	 * later inserted into the free-shipping tip.
	 */
	public static void start(Context context, int value){
		if (value > 0){
			Intent intent = new Intent(context, PoolProductListActivity.class);
			intent.putExtra("ExtraPrice",String.valueOf(value));
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pool_product_list);
		// Order matters: setupList reads price set by readIntent and views bound by initViews, and
		// setupLayoutSizes needs dividerLine, countDown and recyclerView already bound.
		trackPageView();
		initViews();
		readIntent();
		setupLayoutSizes();
		setupList();
	}

	/**
	 * 初始化界面
	 */
	public void initViews(){
		leftMenu = (GlobalLeftMenuLayout) findViewById(R.id.global_left_menu_layout);
		leftMenu.setCurViewInValue(3);
		priceFilter1 = (TextView) findViewById(R.id.price_filter_1);
		priceFilter2 = (TextView) findViewById(R.id.price_filter_2);
		priceFilter3 = (TextView) findViewById(R.id.price_filter_3);
		priceFilter4 = (TextView) findViewById(R.id.price_filter_4);
		priceFilter5 = (TextView) findViewById(R.id.price_filter_5);
		priceFilter6 = (TextView) findViewById(R.id.price_filter_6);
		selectedFilter = priceFilter1;

		priceTip = (TextView) findViewById(R.id.txt_price_tip);
		countDownTip1 = (TextView) findViewById(R.id.txt_count_down_tip1);
		countDownTip2 = (TextView) findViewById(R.id.txt_count_down_tip2);
		countDown = (TextView) findViewById(R.id.txt_count_down);
		positionText = (TextView) findViewById(R.id.txt_position_at_count);
		recyclerView = (TVRecyclerView) findViewById(R.id.tv_recycler_view);
		focusView = (TVFocusView) findViewById(R.id.tv_focus_view);
		dividerLine = (ImageView)findViewById(R.id.divider_line);

		// All filters share this activity as focus handler for color and highlight, but their
		// clicks go to filterClickListener rather than to this activity's onClick.
		priceFilter1.setOnFocusChangeListener(this);
		priceFilter2.setOnFocusChangeListener(this);
		priceFilter3.setOnFocusChangeListener(this);
		priceFilter4.setOnFocusChangeListener(this);
		priceFilter5.setOnFocusChangeListener(this);
		priceFilter6.setOnFocusChangeListener(this);

		priceFilter1.setOnClickListener(filterClickListener);
		priceFilter2.setOnClickListener(filterClickListener);
		priceFilter3.setOnClickListener(filterClickListener);
		priceFilter4.setOnClickListener(filterClickListener);
		priceFilter5.setOnClickListener(filterClickListener);
		priceFilter6.setOnClickListener(filterClickListener);
	}

	/**
	 * 获取传过来的金额
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if(intent == null)finish();
		price = intent.getStringExtra("ExtraPrice");

	}

	/**
	 * 设置布局尺寸
	 */
	private void setupLayoutSizes() {

		RelativeLayout.LayoutParams dividerLineParams = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
		// Divider height is 0.9 of the measured height of the about_us string in countDown's text
		// style; the divider is then moved up by 0.8 of that height.
		dividerLineParams.height = (int) (TextViewUtils.measureText(resources.getString(R.string.about_us), countDown).height() * 0.9f);
		dividerLine.setLayoutParams(dividerLineParams);
		dividerLine.setTranslationY(-dividerLineParams.height * 0.8f);

		int itemMinWidth = resources.getDimensionPixelSize(R.dimen.main_list_item_small_width);
		int spacePadding = resources.getDimensionPixelSize(R.dimen.listview_item_space);
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		// Width fits four minimum-width items plus two spacings; for example, 200-pixel items and
		// 10-pixel spacing give 820. One spacing is then reserved as right padding.
		lp1.width = itemMinWidth * 4 + spacePadding * 2;
		recyclerView.setPadding(0, 0, spacePadding, 0);
		recyclerView.setLayoutParams(lp1);
	}

	/**
	 * 初始化列表
	 */
	private void setupList() {

		priceFilter1.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);

		// Paired with removeListener in onDestroy.
		CartCountDownManager.getInstance().addListener(this);

		layoutManager = new TVGridLayoutManager(this, 4);
		layoutManager.setSpanSizeLookup(new PoolProductSpanSizeLookup(this));
		layoutManager.setAlignmentRatio(0.08f);
		layoutManager.setRecyclerView(recyclerView);

		//焦点框
		focusBorder = new TVListFocusBorder(activityContext, recyclerView);
		focusBorder.setAnimEnabled(true);
		focusBorder.setBorderDrawable(R.drawable.focus_rect_white_border);
		focusBorder.setSpaceSize(AppInstance.spaceSize);
		focusBorder.init();

		adapter = new NormalProductListAdapter(this, 4, recyclerView);
		adapter.setFocusView3(focusView);
		adapter.setFocusedPosition(7);

		recyclerView.setFocusBorder(focusBorder);
		// Line changes in the grid are reported back to onValuesChanged.
		recyclerView.setLineChangeInterface(PoolProductListActivity.this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// The amount from the intent appears in the highlight color inside the free-shipping tip.
		priceTip.setText(Html.fromHtml("（再购 <font color='#00d2ff'>" + price + "</font> 元，即可免运费）"));

		// First page request; null means no extra success or failure hook.
		loadProducts(null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CartCountDownManager.getInstance().removeListener(this);
	}

	@Override
	public void clear() {};

	/**
	 * Hands out the countDown view through the TextViewHolder interface this activity implements.
	 */
	@Override
	public TextView getTextView() {
		return countDown;
	}

	@Override
	public void update() {

	}

	/**
	 * 顶栏金额筛选点击事件
	 */
	private View.OnClickListener filterClickListener = new PriceFilterClickListener(this);

	/**
	 * Filter 1 maps to priceRange code 100, and so on up to filter 6 at 105. Clicking a filter
	 * whose code differs from priceRange highlights it and removes the highlight from
	 * selectedFilter; this method changes neither priceRange nor selectedFilter.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.price_filter_1:
				if (priceRange != 100) {
					view.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);
					selectedFilter.setBackgroundResource(R.drawable.button_rect_main_null_sel);
				}
				break;
			case R.id.price_filter_2:
				if (priceRange != 101) {
					view.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);
					selectedFilter.setBackgroundResource(R.drawable.button_rect_main_null_sel);
				}
				break;
			case R.id.price_filter_3:
				if (priceRange != 102) {
					view.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);
					selectedFilter.setBackgroundResource(R.drawable.button_rect_main_null_sel);
				}
				break;
			case R.id.price_filter_4:
				if (priceRange != 103) {
					view.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);
					selectedFilter.setBackgroundResource(R.drawable.button_rect_main_null_sel);
				}
				break;
			case R.id.price_filter_5:
				if (priceRange != 104) {
					view.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);
					selectedFilter.setBackgroundResource(R.drawable.button_rect_main_null_sel);
				}
				break;
			case R.id.price_filter_6:
				if (priceRange != 105) {
					view.setBackgroundResource(R.drawable.button_rect_main_deep_blue_sel);
					selectedFilter.setBackgroundResource(R.drawable.button_rect_main_null_sel);
				}
				break;
		}
	}

	/**
	 * 顶栏金额筛选焦点事件
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
			case R.id.price_filter_1:
			case R.id.price_filter_2:
			case R.id.price_filter_3:
			case R.id.price_filter_4:
			case R.id.price_filter_5:
			case R.id.price_filter_6:
				// A focused filter turns white and an unfocused one turns gray, and the shared
				// focusView draws its highlight over the filter at scale 1.
				if(hasFocus){
					((TextView) view).setTextColor(resources.getColor(R.color.white));
				}else{
					((TextView) view).setTextColor(resources.getColor(R.color.gray));
				}
				focusView.setFocusView(view, hasFocus, 1f);
				break;
		}
	}

	@Override
	public void onValuesChanged(int curHighlightRow, int maxLine, int curLine) {
		// The label is updated unless the adapter is locked and the highlighted row is its last
		// position. Rows count from 0, so row 0 of 120 reads "1/120件".
		if(!adapter.isLocked() || curHighlightRow != adapter.getItemCount() - 1){
			if(totalCount == 0){
				positionText.setText("");
			}else{
				positionText.setText(curHighlightRow + 1 + "/" + totalCount + "件");
			}
		}
		if(hasMore){
			// Loads the next page once the current line is within three of the last: with maxLine
			// 10, curLine 7 triggers. If a request is already running, a toast is shown instead of
			// a second request.
			if (curLine + 3 >= maxLine){
				if (!loadingInProgress){
					loadProducts(null);
				}else{
					ToastUtils.showLong(resources.getString(R.string.data_loading));
				}
			}
		}
	}

	/**
	 * 构建查询参数
	 */
	public GetPoolProductListParam buildParam() {
		GetPoolProductListParam param = new GetPoolProductListParam();

		// Codes map to price bands sent as strings: 100 is 50 and up, 101 to 104 step down by 10
		// from 40–50 to 10–20, and 105 is up to 10. Any other code sends no price bounds.
		switch (priceRange){
			case 100:
				param.min_price = "50";
				break;
			case 101:
				param.min_price = "40";
				param.max_price = "50";
				break;
			case 102:
				param.min_price = "30";
				param.max_price = "40";
				break;
			case 103:
				param.min_price = "20";
				param.max_price = "30";
				break;
			case 104:
				param.min_price = "10";
				param.max_price = "20";
				break;
			case 105:
				param.max_price = "10";
				break;
		}

		param.page =  String.valueOf(page);
		// Page size is fixed at 32.
		param.page_size = String.valueOf(32);

		return param;
	}

	void loadProducts(final LoadCallback callback) {
		// Does nothing while the activity is finishing or while a request is already running.
		if(isFinishing() || loadingInProgress)return;
		// This method does not clear the flag, so it stays set until something else clears it.
		loadingInProgress = true;
		if (showLoading) {
			LoadingDialogHelper.show2(activityContext);
		}
		// Wraps the optional caller hooks, together with this activity, into one API callback.
		APIUtils.APICallback myCallback = new PoolProductLoadCallback(this, callback);
		requestProducts(myCallback);
	}

	private void requestProducts(APIUtils.APICallback callback) {
		DataService.getPoolProductListFilterFromSearch(buildParam(), callback);
	}

	public void trackPageView() {
		TrackingHelper.enterPage("page_viptv_shoppingbag_add_on");//进入页面上报
	}
}
