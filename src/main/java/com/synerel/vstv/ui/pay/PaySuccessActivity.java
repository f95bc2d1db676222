/*
 * Shows the result page after an order is paid, or submitted for payment on delivery. The caller
 * passes the order, a paid flag and an origin id as Intent extras. onCreate reads them, binds the
 * views and calls refreshHints, which picks the title, hint text and tracking origin from the paid
 * flag. One button fetches the order detail and hands it to OrderDetailCallback; the other returns
 * to MainActivity.
 */
package com.synerel.vstv.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.tracking.ApiStats;
import com.synerel.vstv.tracking.TrackingHelper;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.ui.main.MainActivity;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
	
	private Button checkOrderButton;
	private Button goHomeButton;
	private TextView titleView;
	private TextView hintView;
	private OrderInfo orderInfo;
	private int originId;
	private String defaultHint = "具体送达时间受快递实际配送影响。";
	private String paidHint = "具体送达时间受快递实际配送影响。";
	private boolean isPaid = false;
	private String payTotal;

	
	/**
	 * Launches the page and finishes the calling activity, so pressing back does not return to it.
	 * The extra keys used here must match the ones read in onCreate, including "isPayed".
	 */
	public static void start(Activity activity, OrderInfo orderInfo, boolean isPaid, int originId) {
		Intent intent = new Intent(activity, PaySuccessActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("isPayed", isPaid);
		intent.putExtra("originId", originId);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success_activity);
		Intent intent = getIntent();
		if (intent != null) {
			orderInfo = (OrderInfo) intent.getSerializableExtra("orderInfo");
			isPaid = intent.getBooleanExtra("isPayed", false);
			// originId defaults to 1 when the extra is absent.
			originId = intent.getIntExtra("originId", 1);
			// payTotal is cached from the order so that refreshHints can format it and test it for
			// empty or zero.
			payTotal = orderInfo.amounts.payTotal;
		} else {
			finish();
		}
		
		checkOrderButton = (Button) findViewById(R.id.pay_success_check_order_B);
		goHomeButton = (Button) findViewById(R.id.pay_success_go_home_B);
		titleView = (TextView) findViewById(R.id.pay_success_title_TV);
		hintView = (TextView) findViewById(R.id.pay_success_hint_text1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
		// Doubles whatever bottom margin the layout gives the hint; for example, 20 becomes 40.
		lp.bottomMargin = lp.bottomMargin * 2;
		hintView.setLayoutParams(lp);
		// Initial focus goes to the check-order button, so the first confirm key press opens the
		// order detail.
		checkOrderButton.requestFocus();
		checkOrderButton.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
		refreshHints();
	}

	private void refreshHints() {
		if (isPaid) {
			TrackingHelper.enterPageWithOrigin("page_viptv_placeorder_pay_success", 231);
			titleView.setText("订单已支付成功");
			hintView.setText(paidHint);
		} else {
			TrackingHelper.enterPageWithOrigin("page_viptv_placeorder_pay_success", 232);
			// The unpaid title wraps the formatted amount in a font tag, which Html.fromHtml
			// renders as colored text.
			titleView.setText(Html.fromHtml("订单提交成功，请在收货时支付<font color='#ce0064'>" + StringUtils2.formatPrice(payTotal) + "</font>"));
			if (StringUtils.isEmptyOrZero(payTotal)) {
				hintView.setText(paidHint);
			} else {
				hintView.setText(defaultHint);
			}
		}
		
		checkOrderButton.postDelayed(new NoopRunnable(this), 100);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_success_check_order_B:
			// OrderDetailCallback dismisses this loading dialog on both success and failure. On
			// success it also opens the detail screen and finishes this page.
			LoadingDialogHelper.show2(this);
			DataService.getOrderDetail(this, orderInfo.orderSn, new OrderDetailCallback(this, this));
			CpEvent.trig("active_viptv_placeorder_success_myorder");
			ApiStats.reportEventWithValue(this, "订单成功页面", "订单详情页");
			break;
		case R.id.pay_success_go_home_B:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			// With CLEAR_TOP, an existing MainActivity in the task is brought to the top by
			// finishing the activities above it, instead of a new copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			CpEvent.trig("active_viptv_placeorder_success_mainpage");
			ApiStats.reportEventWithValue(this, "订单成功页面", "再去逛逛");
			break;
		}
	}
}
