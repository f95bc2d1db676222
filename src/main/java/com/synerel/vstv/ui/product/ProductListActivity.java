/*
 * Shows one brand's products in a horizontal list with the brand name, background image and a sale
 * countdown. start passes the brand id, image and an optional preloaded ProductListResponse.
 * onCreate renders a given response at once through showBrand; otherwise it fetches the list by
 * brand id with ProductListCallback. onStart and onStop switch the countdown view's active state,
 * and onStart reports a page view. Finishing this screen starts MainActivity when it is not
 * active.
 */
package com.synerel.vstv.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.response.ProductListResponse;
import com.synerel.vstv.ui.adapter.ItemSelectionListener;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.ui.product.adapter.ProductListAdapter;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.CountDownTextView;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.HorizontalRecyclerView;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.TVImageView;

public class ProductListActivity extends BaseActivity {

	CountDownTextView countDownText;
	/**
	 * Assigned only in showBrand, so it stays null until a response has been shown.
	 */
	HorizontalRecyclerView listView;
	int brandId;
	String brandImage;
	ProductListResponse response;
	
	public static void start(Context context, int brandId, String brandImage, ProductListResponse response){
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("bid", brandId);
		intent.putExtra("brandImage", brandImage);
		intent.putExtra("ProductListResponse", response);
		context.startActivity(intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_activity);
        
        countDownText = (CountDownTextView) findViewById(R.id.product_list_rapidProductText);
        
        // -1 marks a missing brand id; loadProducts then shows a finish dialog with fail_brand_off
        // instead of requesting.
        brandId = getIntent().getIntExtra("bid", -1);
        brandImage = getIntent().getStringExtra("brandImage");
        response = (ProductListResponse) getIntent().getSerializableExtra("ProductListResponse");
        
        if(response != null){
        	showBrand(response);
        }else{
        	loadProducts();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        countDownText.setActivityStart(false);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        FocusView.findFocusView(this, R.id.product_list_focusView);
        
        // Paired with setActivityStart(false) in onStop.
        countDownText.setActivityStart(true);
        
        CpPage page = new CpPage("page_viptv_commodity_list"); 
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		// Builds the JSON by hand: channel "home" and brand 12 give
		// {"cat_name":"home","brand_id":"12"}. With no response or no brand, brand_id is the
		// string UNKNOWN.
		builder.append("\"cat_name\":\"").append(AppInstance.channel).append("\",");
		builder.append("\"brand_id\":\"");
		if(response != null && response.brand != null){
			builder.append(response.brand.vip_brand_id).append("\"");
		}else{
			builder.append("UNKNOWN\"");
		}
		builder.append("}");
		CpPage.property(page, builder.toString());
		CpPage.enter(page);
    }
    
    void loadProducts(){
    	if(brandId == -1){
    		DialogUtils.showFinishDialog(this, R.string.fail_brand_off);
    		return;
    	}
    	
    	Logger.info("get productList, bid = " + brandId);
    	LoadingDialogHelper.show2(this);
    	DataService.getProductList(this, brandId, new ProductListCallback(ProductListActivity.this));
    }
    
    void showBrand(ProductListResponse response){
    	TextView brandNameView = (TextView) findViewById(R.id.product_list_brand_name_TV);
    	brandNameView.setText(response.brand.brand_name);
    	TVImageView bgImageView = (TVImageView) findViewById(R.id.product_list_bg_image);
    	bgImageView.loadImage(response.brand.bg_image);
    	
    	listView = (HorizontalRecyclerView) findViewById(R.id.product_list_listview);
    	
    	LinearLayoutManager layoutManager = new LinearLayoutManager(this); 
    	layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); 
		listView.setLayoutManager(layoutManager);
		
		//listView
        ProductListAdapter adapter = new ProductListAdapter(this);
        // The indicator view is cast directly, so it must implement ItemSelectionListener.
        adapter.setSelectionListener((ItemSelectionListener) findViewById(R.id.recycler_view_indicator));
        adapter.setProducts(response.list);
        listView.setAdapter(adapter);
        
        // Focusing the list is deferred by posting it, so it runs after the adapter is set and the
        // current pass ends.
        listView.postDelayed(new ProductListFocusTask(this), 0);

        // 计算结束时间和开始时间，判断是否有效，是否在前一周
        long serverTime = TimeUtils.getServerTimeMillis() / 1000;
        // Sale times are parsed as seconds and compared with the server clock in seconds. A start
        // after now gives a countdown to the start (mode 1) with both bounds in milliseconds:
        // start 1600 s against server 1000 s passes 1,600,000 ms.
        long start_time = TimeUtils.parseLongOrZero(response.getSellTimeFrom());
        long countDownTime = TimeUtils.getCountdownMillis(response.getSellTimeTo());
        if(start_time > serverTime){//开始时间在现在时间之后，设置倒计时
            countDownText.setCountDown(1, start_time * 1000, TimeUtils.parseLongOrZero(response.getSellTimeTo()) * 1000);
            countDownText.startTimer();
        }else if (TimeUtils.isWithinOneWeek(countDownTime)) {
            countDownText.setRemainingTime(countDownTime);
            countDownText.startTimer();
        } else {
            countDownText.setVisibility(View.GONE);
            Logger.debug("don't show timeleft = " + countDownTime + " ms");
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// listView is null until showBrand runs, and until then keys go straight to the default
    	// handler.
    	if(listView != null && listView.onKeyDown(keyCode, event)){
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void finish() {
    	super.finish();
    	
    	// After the screen closes, MainActivity is started when MainActivity.isActive is false.
    	if(!MainActivity.isActive){
    		MainActivity.start(this);
    	}
    }
}
