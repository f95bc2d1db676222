/*
 * Handles the cancel-order response on the order detail screen. The result is a raw JSON string
 * that Gson parses into ParseClass<Object>. Code 200 marks the order as cancelled in the UI, posts
 * an update event and closes the screen. Any other code shows the server's message or a default
 * text, and a request failure shows a finish dialog.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.google.gson.Gson;
import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.common.ParseClass;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

import java.lang.reflect.Type;

class UserOrderCancelCallback implements APIUtils.APICallback {
	final UserOrderDetailActivity orderDetailActivity;

	UserOrderCancelCallback(UserOrderDetailActivity activity) {
		orderDetailActivity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		LoadingDialogHelper.dismiss2();
		Gson gson = new Gson();
		// The TypeToken subclass keeps the generic argument, which a plain class literal would
		// lose to erasure.
		Type objectType = new ParseClassTypeToken(this).getType();
		final ParseClass<Object> body = gson.fromJson((String) result, objectType);
		if (body.code == 200) {
            // The cancelled marker is shown while the cancel button and the action, tip and extra
            // panels are hidden, before the screen finishes.
            orderDetailActivity.cancelledStatusView.setVisibility(View.VISIBLE);
            orderDetailActivity.cancelButton.setVisibility(View.GONE);
            orderDetailActivity.pendingTask = null;
            orderDetailActivity.actionPanel.setVisibility(View.GONE);
            orderDetailActivity.tipPanel.setVisibility(View.GONE);
            orderDetailActivity.extraPanel.setVisibility(View.GONE);
            ToastUtils.show(R.string.order_cancel_success);
            // The event carries the order number and the order's list position;
            // OrderInfoUpdateCallback reads that position back through getPos.
            de.greenrobot.event.EventBus.getDefault().post(new Event.OrderInfoUpdateChange(orderDetailActivity.orderInfo.orderSn, orderDetailActivity.orderPosition));
            orderDetailActivity.finish();
		} else {
			// A null msg falls back to the default cancel-failed string.
			DialogUtils.showCloseDialog(orderDetailActivity,
					body.msg == null ? orderDetailActivity.getResources().getString(R.string.order_cancel_failed) : body.msg);
		}
	}

	@Override
	public void onFailed(ParamEntry error) {
		LoadingDialogHelper.dismiss2();
		DialogUtils.showFinishDialog(orderDetailActivity, R.string.order_cancel_failed, error);
	}
}
