/*
 * Shows a QR code that the user scans to add or edit a shipping address, then waits on a
 * SyncController for the outcome. onCreate reads the origin id, creates the controller and
 * schedules showQrCode 100 ms later. showQrCode fills a URL template with a key from fetchQrKey,
 * which starts the controller's address pull with this activity as the callback. onResult reacts
 * to the results: a scan updates the hint and sends a tracking event, a login refreshes the user
 * info view, and a finished modification returns RESULT_OK and closes the screen.
 */
package com.synerel.vstv.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vstv.R;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.Domains;
import com.synerel.vstv.service.SyncController;
import com.synerel.vstv.ui.common.BaseActivity;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.QrCodeUtils;
import com.synerel.vstv.view.UserBaseInfoView;
import com.synerel.vstv.tracking.JsonBuilder;

import java.util.Date;

public class AddressModifyActivity extends BaseActivity implements SyncController.SyncResultCallback {

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Stays -1 when the intent carries no extra; it is only used as a tracking parameter when a
	 * scan is reported.
	 */
	int originId=-1;

	private SyncController addressService;
	UserBaseInfoView userBaseInfoView;
	TextView hintView;

	/**
	 * The context is cast to Activity, so callers must pass an Activity; request code 102 is the
	 * one whose RESULT_OK onResult sets.
	 */
	public static void start(int oriId,Context context) {
		Intent intent = new Intent(context, AddressModifyActivity.class);
		intent.putExtra("originId", oriId);

		((Activity) context).startActivityForResult(intent, 102);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_modify_activity);
		
		originId=getIntent()==null?originId:getIntent().getIntExtra("originId", originId);
		
		addressService = new SyncController();
		
		userBaseInfoView = (UserBaseInfoView) findViewById(R.id.user_base_info_layout);
		hintView = (TextView) findViewById(R.id.address_modify_hint_TV);
		hintView.setText(Html.fromHtml("请使用微信扫描以下二维码，<font color=\"#ce0064\">新增</font>或<font color=\"#ce0064\">修改</font>您的收货地址"));

		// QR generation is posted on the hint view's queue with a 100 ms delay instead of running
		// inline in onCreate.
		hintView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showQrCode();
				
			}
		}, 100);

		CpPage.enter(new CpPage("page_viptv_myaddress_manage"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the controller to null makes onResult drop late results and makes fetchQrKey
		// return an empty key.
		if (addressService != null) {
			addressService.stop();
			addressService = null;
		}
	}

	public void showQrCode() {
		ImageView qrImg = (ImageView) findViewById(R.id.address_modify_qr_image_IV);
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_logo);
		// {K} becomes the sync key, {T} the current epoch milliseconds and {CPSCH} the channel
		// name; each call also starts the pull again through fetchQrKey.
		String url=Domains.USER_ADDRESS_MODIFY_JUMP.replace("{K}", fetchQrKey()).replace("{T}", new Date().getTime()+"").replace("{CPSCH}", AppConfig.getChannelName());
		// An encoding failure is only logged, and the image view keeps whatever it showed before.
		try {
			qrImg.setImageBitmap(QrCodeUtils.createQrCode(url, logo));
		} catch (WriterException e) {
			Logger.error(e.getMessage());
		}

	}

	private String fetchQrKey() {
		String key;
		if (addressService == null) {
			key = "";
		} else {
			// The pull is started with this activity as the result callback, and only then is the
			// key read from the controller.
			addressService.start(SyncController.PullType.PULL_ADDRESS_MODIFY, this);
			key = addressService.getSyncKey();
		}
		return key;
	}


	@Override
	public void onResult(SyncController.ResponseType resultEvent, Object ojb) {
		// Ignores results that arrive after onDestroy has stopped the controller.
		if (addressService == null) {
			return;
		}
		switch (resultEvent) {
		case RESPONSE_ADDRESS_MODIFICATION_SUCCESS:
			this.setResult(Activity.RESULT_OK);
			finish();
			break;
		case RESPONSE_LOGIN_SUCCESS:
			if (userBaseInfoView != null) {
				userBaseInfoView.refresh();
			}
			break;
		// Sends the scan event with originId, turns the hint into a green status text and shows
		// the check mark; response types not listed here leave the screen unchanged.
		case RESPONSE_WEIXIN_SCAN:

			JsonBuilder trackParams = JsonBuilder.create();
			trackParams.addInt("originId", originId);
			CpEvent.trig("active_viptv_address_scan",trackParams.toJsonString());

			hintView.setText(Html.fromHtml("<font color=\"#00ff00\">已扫码</font>"));
			findViewById(R.id.address_modify_hint_checked).setVisibility(View.VISIBLE);
			break;

		}

	}

}
