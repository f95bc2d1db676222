/*
 * Shows a three-column grid of brands for one of two entry points, origin 1 (featured
 * recommendation) or origin 2 (all brands), both using the same layout. The static start shows a
 * loading dialog and requests the first page of 30 through the DataService call that matches the
 * origin. onCreate reads the first page from the intent's serialized response, then positions the
 * header and list by origin. It passes the items to the adapter through refreshList. When focus
 * nears the bottom, onLineChanged calls loadMore, which fetches the next page of 30 with
 * loadCallback; the plateItems, total and loading fields decide when to stop.
 */
package com.synerel.vstv.ui.product;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.ApiConfig;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.PlateItemInfo;
import com.synerel.vstv.data.response.GetPlateBrandListResponse;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.adapter.HomeBrandRecycleViewItemAdapter;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.ScreenUtils;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.SmoothGridLayoutManager;
import com.synerel.vstv.view.TVImageView;
import com.synerel.vstv.view.TVListFocusBorder;
import com.synerel.vstv.view.VerticalRecyclerView;

import java.util.ArrayList;

/**
 * 品牌列表页<br/>
 * 共用同一个布局<br/>
 * 视主页面来源区分查询接口
 */
public class PlateBrandListActivity extends BaseActivity implements VerticalRecyclerView.LineMoveListener{

	/**仅针对主页面推荐体系跳转来的品牌列表页*/
	private TextView headerTitle;
	private TextView headerDes;
	/**
	 * Top offset handed to setGridConfig in refreshList; onCreate sets it to the normal top
	 * dimension for origin 2 and twice that for origin 1, and it stays 0 otherwise.
	 */
	private int listTopMargin;
	HomeBrandRecycleViewItemAdapter adapter;
	SmoothGridLayoutManager layoutManager;
	/**
	 * Items held so far, first filled from the intent's response; its size compared with total
	 * decides whether loadMore requests another page and which page number it asks for.
	 */
	public ArrayList<PlateItemInfo> plateItems;
	TextView totalText;
	private String channelName;
	/**
	 * Id sent with both the first-page and later-page requests; for origin 2 it also goes to the
	 * adapter, while origin 1 gives the adapter ApiConfig.NOT_SET.
	 */
	private int queryId=0;
	
	/**从主页面哪个板块过来 1：今日推荐 2：全部品牌*/
	int fromOrigin=-1;
	
	/**整个列表*/
	VerticalRecyclerView listView;
	/**总条目数*/
	int total;
	
	/**
	 * Only origins 1 and 2 issue a request, and any other value sends nothing. cut_off_date is
	 * only passed into the callback. The page size 30 here matches the divisor loadMore uses to
	 * compute later page numbers.
	 */
	public static void start( Context context, int fromOrigin, String channelName, int queryId, boolean cut_off_date){
		
		LoadingDialogHelper.show2(context);
		
		PlateBrandListCallback callback = new PlateBrandListCallback(context, channelName, queryId, fromOrigin, cut_off_date);
		switch (fromOrigin) {
		case 1: DataService.getPlateBrandListFromFeaturedAD(queryId, 1, 30, callback); break;
		case 2: DataService.getBrandListFromPlate(queryId, 1, 30, callback); break;
		default: break;
		}
		
	}
	
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.plate_brand_list_activity);
        bindViews();
        // Three columns; the same column count is given to setGridConfig in refreshList.
        layoutManager = new SmoothGridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new PlateBrandSpanSizeLookup(this));
        listView.setLayoutManager(layoutManager);
        adapter = new HomeBrandRecycleViewItemAdapter(this, 0,3,null);
        adapter.onAttachedToRecyclerView(listView);
        listView.setAdapter(adapter);
        
        TVListFocusBorder focusBorder = new TVListFocusBorder(this, listView);
        focusBorder.init();
        listView.setFocusBorder(focusBorder);
        
        // r is dereferenced without a check below, so the intent must carry a serialized
        // GetPlateBrandListResponse under "response". The origin is read from "fromOrginId" with
        // that spelling, and a missing key gives -1, which skips both layout branches and the
        // origin-specific parts of refreshList.
        GetPlateBrandListResponse  r = (GetPlateBrandListResponse) getIntent().getSerializableExtra("response");
        queryId = getIntent().getIntExtra("queryId", 0);
        fromOrigin = getIntent().getIntExtra("fromOrginId", -1);
        channelName = getIntent().getStringExtra("strTitle");
        total = r.total;
        plateItems = r.brands;
        switch (fromOrigin) {
		case 2:
			listTopMargin = (int) getResources().getDimension(R.dimen.vertical_recycler_view_normal_top);
			RelativeLayout.LayoutParams recyclerLP = (RelativeLayout.LayoutParams) listView.getLayoutParams();
			recyclerLP.addRule(RelativeLayout.BELOW, R.id.title_bar_layout);
			listView.setLayoutParams(recyclerLP);
			break;
		case 1:
			// Origin 1 doubles the grid's top offset and places the list under the recommendation
			// header instead of the title bar, which is hidden.
			listTopMargin = (int) getResources().getDimension(R.dimen.vertical_recycler_view_normal_top)*2;
			RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams)headerContainer.getLayoutParams();
			int left = resources.getDimensionPixelSize(R.dimen.app_safe_margin_left_right);
			int top = resources.getDimensionPixelSize(R.dimen.space_60);
			relativeLp.setMargins(left, top, 0, 0);
			headerContainer.setLayoutParams(relativeLp);
			RelativeLayout.LayoutParams recycleLp = (RelativeLayout.LayoutParams)listView.getLayoutParams();
			recycleLp.addRule(RelativeLayout.BELOW, R.id.featured_recommend_header_container);
			recycleLp.topMargin=getResources().getDimensionPixelSize(R.dimen.app_safe_item_space);
			listView.setLayoutParams(recycleLp); 
			rootContainer.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
			if(r.ad_info!=null){
				String showTitle = r.ad_info.adTitle;
				String showDes   = r.ad_info.adDes;
				String backImageUrl = r.ad_info.adBackgroundImageUrl;
				// With no background image URL the text header is shown, and a blank title or
				// description is cleared to "". Otherwise the header is made INVISIBLE, which
				// keeps its layout space so the list below it stays in place, and the image is
				// loaded instead.
				if(StringUtils.isEmptyOrZero(backImageUrl)){
					headerContainer.setVisibility(View.VISIBLE);
					if(!StringUtils.isEmptyOrZero(showTitle)){
						headerTitle.setText(showTitle);
					}else{
						headerTitle.setText("");
					}
					if(!StringUtils.isEmptyOrZero(showDes)){
						headerDes.setText(showDes);
					}else{
						headerDes.setText("");
					}
				}else{
					headerContainer.setVisibility(View.INVISIBLE);
					backImage.setVisibility(View.VISIBLE);
					backImage.loadImage(backImageUrl);
				}
			}
			break;
		default:
			break;
		}
        
        
        // Must run after the extras are read, because refreshList depends on fromOrigin, total,
        // plateItems and listTopMargin.
        refreshList();
	}
	
	private TVImageView backImage;
	private View headerContainer;
	
	RelativeLayout  rootContainer;
	private View titleBar;
	
	protected void bindViews(){
		rootContainer = (RelativeLayout) findViewById(R.id.root_container);
		totalText = (TextView) findViewById(R.id.plate_brand_list_total_TV);
		listView = (VerticalRecyclerView) findViewById(R.id.plate_brand_list_listview);
		titleBar = findViewById(R.id.title_bar_layout);
		headerContainer = findViewById(R.id.featured_recommend_header_container);
		headerTitle = (TextView) findViewById(R.id.featured_recommend_header_title);
		headerDes = (TextView) findViewById(R.id.featured_recommend_header_des);
		backImage = (TVImageView) findViewById(R.id.image_view_for_activity_back);
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		
    }
	
	@Override
	protected void onStart(){
		super.onStart();
		if(fromOrigin == 1){
			TrackingHelper.enterPageWithOriginAndProperty("page_viptv_adv_brand_list", fromOrigin, JsonBuilder.create().addString("adv_name", channelName).addInt("adv_id", queryId).toJsonString());
		}else if(fromOrigin == 2){
			TrackingHelper.enterPageWithOriginAndProperty("page_viptv_all_commodity_list", fromOrigin, JsonBuilder.create().addString("cat_name", channelName).toJsonString());
		}
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// Limits the shared focus highlight to the area below the top safe margin, across the full
    	// screen width and height.
    	int top = getResources().getDimensionPixelSize(R.dimen.app_safe_margin_top_bottom);
    	FocusView focusView = FocusView.findFocusView(this, R.id.main_focusView);
    	focusView.setClipRect(0, top , ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }
	
	void refreshList(){
		//notify adapter
    	if(fromOrigin==2){
    		adapter.setData(total, plateItems,queryId, 0);
    	}else if(fromOrigin==1){
    		// 推荐位来源使用固定的频道id
    		adapter.setData(total, plateItems,ApiConfig.NOT_SET, 0);
    	}
		//set list config
		listView.setGridConfig(3,adapter.getItemCount(),listTopMargin);
		listView.setLineMoveListener(this);
		//others
		switch (fromOrigin) {
		case 2:
			((TextView) findViewById(R.id.plate_brand_list_brand_name_TV)).setText(channelName);
			totalText.setText("共 " + total + " 个");
			// Posting with delay 0 defers focusing the first item until the current UI pass ends,
			// after the list has been given its adapter and config.
			listView.postDelayed(new FocusFirstPlateItemRunnable(PlateBrandListActivity.this), 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isDoubleClick()) {
			// 按键点击太快，作过滤
			return true;
		}
		// The list gets each key first so it can move focus within the grid; only keys it does not
		// consume reach the default handling.
		if (listView != null && listView.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**行改变回调，用于加载后续数据*/
	@Override
	public void onLineChanged(int cur_line, int max_line) {
		// Once every item is loaded (size equals total) and total exceeds 8, the adapter gets
		// addVirtualItem. This check runs before the loading guard.
		if(plateItems.size()==total && total>8){
			//刷新数据
			adapter.addVirtualItem();
		}
		if(loading)return;
		Logger.debug("curline = "+cur_line+" / "+max_line);
		// Fewer than 4 lines from the end triggers the next page: with max_line 10, cur_line 7
		// leaves a gap of 3 and calls loadMore, while cur_line 6 leaves 4 and does not.
		if(max_line-cur_line<4){
			loadMore();
			return;
		}
	}

	/**
	 * Guards against overlapping page requests; loadMore sets it and onLineChanged tests it.
	 */
	boolean loading=false;
	void loadMore(){
		// Raised before the all-loaded check, so it is left true even when no request is sent, and
		// onLineChanged then stops calling loadMore until the flag is cleared.
		loading=true;
		if(plateItems.size() == total){
			Logger.info("all data is loaded...");
			return;
		} 
		ToastUtils.show(R.string.page_load_more);
		// The next page number comes from the items held and the page size 30: with 60 items, page
		// is 3.
		int page = (plateItems.size() / 30 ) + 1;
		switch (fromOrigin) {
		case 1: 
			DataService.getPlateBrandListFromFeaturedAD(queryId, page, 30, loadCallback);  break;
		case 2: DataService.getBrandListFromPlate(queryId, page, 30, loadCallback); break;
		default: break;
		}
	}
	
	/**
	 * One callback, built on this activity, is shared by every later page request.
	 */
	private APIUtils.APICallback loadCallback = new PlateBrandLoadMoreCallback(this);
}
