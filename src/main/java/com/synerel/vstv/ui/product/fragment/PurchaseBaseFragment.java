/*
 * Base for purchase screens. It creates a SyncController when its view is created, pauses and
 * resumes it with the fragment, and stops and drops it when the view is destroyed. showQrCode
 * starts an order-create sync and shows a full-screen QR popup carrying the sync key. Results
 * return through onResult, which forwards login success to an optional listener, refreshes cart
 * state after a scan, and after order creation either opens the order list or loads the single
 * order's detail.
 */
package com.synerel.vstv.ui.product.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.service.SyncController;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.ui.user.UserOrderListActivity;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.LoadingDialogHelper;
import com.synerel.vstv.view.QRView;

import de.greenrobot.event.EventBus;

public class PurchaseBaseFragment extends BaseFragment implements SyncController.SyncResultCallback {
	View rootView;
	private LoginListener loginListener;
	private QrPopup qrPopup;
	private SyncController syncController;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		// A new controller per view; the null checks elsewhere cover the time before creation and
		// after onDestroyView.
		syncController = new SyncController();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (syncController != null) {
			syncController.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (syncController != null) {
			syncController.resume();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (qrPopup != null && qrPopup.isShowing()) {
			// An open popup is dismissed so it does not outlive the view it was shown on.
			qrPopup.popupWindow.dismiss();
		}
		rootView = null;
		if (syncController != null) {
			syncController.stop();
			// Nulled so later results are dropped in onResult and getOrderCreateInfo starts no new
			// sync.
			syncController = null;
		}
	}

	protected void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public interface LoginListener {

		void onLoginSuccess();
	}

	public String getOrderCreateInfo() {
		if (syncController == null) {
			// Without a controller no sync starts, and an empty key goes to the QR popup.
			return "";
		}
		// Starts an order-create pull that reports to this fragment, then returns the controller's
		// sync key for the QR content.
		syncController.start(SyncController.PullType.PULL_ORDER_CREATE, this);
		return syncController.getSyncKey();
	}

	@Override
	public void onResult(SyncController.ResponseType type, Object info) {
		// Drops results that arrive after onDestroyView.
		if (syncController == null)
			return;
		switch (type) {
			case RESPONSE_LOGIN_SUCCESS:
				if (loginListener != null) {
					loginListener.onLoginSuccess();
				}
				break;
			case RESPONSE_WEIXIN_SCAN:
				// A scan refreshes the QR view only if the popup is still showing; the cart
				// refresh below runs either way.
				if (qrPopup != null && qrPopup.isShowing()) {
					qrPopup.refreshQr();
				}
				EventBus.getDefault().post(new Event.RefreshCartInfo());
				CartCounter.getInstance().refreshCount();
				break;
			case RESPONSE_ORDER_CREATE_SUCCESS:
				EventBus.getDefault().post(new Event.RefreshCartInfo());
				CartCounter.getInstance().refreshCount();
				String orderInfo = (String) info;
				// Info shorter than 3 characters is logged and ignored; otherwise it is read as a
				// comma-separated list of order ids.
				if (orderInfo == null || orderInfo.length() < 3) {
					Logger.error("unexpected order info = " + orderInfo);
					break;
				}
				ToastUtils.show("订单已提交成功");
				String[] orderIds = orderInfo.split(",");
				// For example, "A1,B2" has two ids, so the order list opens and this activity
				// finishes, while "A12" alone shows a loading dialog and fetches that order's
				// detail.
				if (orderIds.length > 1) {
					UserOrderListActivity.startUserOrderList(getActivity());
					// getActivity() is used without a null check, so the fragment must still be
					// attached when this result arrives.
					getActivity().finish();
				} else {
					LoadingDialogHelper.show2(getActivity());
					DataService.getOrderDetail(getActivity(), orderIds[0], new OrderResultCallback(this));
				}
				break;
		}
	}

	public void showQrCode(String qrTitle, String qrContent, int orderType) {
		if (qrPopup == null) {
			// The popup is built once with the attach-time context and reused; while it is
			// showing, another call does nothing, so no second sync starts.
			qrPopup = new QrPopup(context);
		}
		if (!qrPopup.isShowing()) {
			showQr(qrTitle, qrContent, orderType, getOrderCreateInfo());
		}
	}

	private void showQr(String qrTitle, String qrContent, int orderType, String orderInfo) {
		qrPopup.show(rootView, qrTitle, qrContent, orderType, orderInfo);
	}

	/**
	 * Wraps a full-screen, focusable PopupWindow holding a QRView, whose code is loaded before
	 * each show.
	 */
	public class QrPopup {

		private PopupWindow popupWindow;
		private QRView qrView;
		private Context context;

		public QrPopup(Context context) {
			this.context = context;
			setupPopup();
		}

		private void setupPopup() {
			qrView = new QRView(context);
			popupWindow = new PopupWindow(qrView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set because on older Android versions a PopupWindow without
			// one does not close on outside touches or the back key.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);

			popupWindow.setOnDismissListener(new PopupDismissListener(this));
		}

		public boolean isShowing() {
			// Reports false before the window exists.
			return popupWindow == null ? false : popupWindow.isShowing();
		}

		public void refreshQr() {
			qrView.showScanResult();
		}

		public void show(View view, String qrTitle, String qrText, int orderType, String orderInfo) {
			if (!popupWindow.isShowing()) {
				qrView.loadQrCode(qrTitle, qrText, orderType, orderInfo);
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			}
		}
	}
}
