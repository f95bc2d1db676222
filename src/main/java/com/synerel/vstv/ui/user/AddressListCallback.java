/*
 * Handles the address list response by updating the list activity's count, title, shared cache,
 * adapter and grid, and then deciding whether to scroll back to the previously changed item. On
 * the first load, an empty result sends the user to the address edit screen. A failed first load
 * offers retry or exit, while a later failure only shows a toast. The posted scroll runnables
 * reach the activity through this callback's field.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.shop.AddressInfoCache;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
 * 收货地址页面Callback
 * 
 */
class AddressListCallback implements APIUtils.APICallback {
	final AddressListActivity addressListActivity;

	AddressListCallback(AddressListActivity activity) {
		addressListActivity = activity;
	}
	@Override
	public void onSuccess(Object result) {
		LoadingDialogHelper.dismiss2();
		AddressInfo[] authResult = (AddressInfo[]) result;
		// Only the first load redirects on an empty list; later empty results just set the count
		// to zero and show the manage view.
		if (addressListActivity.firstLoad && (authResult == null || authResult.length == 0)) {
			ToastUtils.show("您的地址为空，请添加新地址.");
			AddressModifyActivity.start(190, addressListActivity);
		}

		// A null result counts as zero items.
		addressListActivity.itemCount = authResult == null ? 0 : authResult.length;
		addressListActivity.firstLoad = false;
		// A stale position is reset: for example, changedPosition 5 with only 4 addresses becomes
		// 0.
		if (authResult != null && addressListActivity.changedPosition >= authResult.length)
			addressListActivity.changedPosition = 0;
		if (!addressListActivity.selectMode)
			addressListActivity.titleText.setText("我的地址 (" + addressListActivity.itemCount + ")");
		AddressInfoCache.getInstance().updateAddresses(authResult);
		addressListActivity.addressAdapter.setAddresses(authResult);
		if (addressListActivity.itemCount == 0) {
			addressListActivity.manageView.setVisibility(View.VISIBLE);
		} else {
			// 3 columns per row
			addressListActivity.recyclerView.setupGrid(3, authResult.length, -1);
			// The list scrolls only when there are more than six items (two rows of three) and the
			// changed item sits in row 1 or later. For example, with 8 items it scrolls for
			// changedPosition 4 but not for changedPosition 2.
			if (addressListActivity.itemCount > 6
					&& (addressListActivity.changedPosition >= 3 || (addressListActivity.itemCount <= 6))) {
				// scrollOffset is computed once, as the dimension's top value minus the grid's
				// current window y, and is then reused by the scroll runnable on later loads.
				if (addressListActivity.scrollOffset == 0) {
					final int[] recyclerViewLayoutBuffer = new int[2];
					addressListActivity.recyclerView.getLocationInWindow(recyclerViewLayoutBuffer);
					addressListActivity.scrollOffset = (int) addressListActivity.getResources().getDimension(
							R.dimen.vertical_recycler_view_normal_top)
							- recyclerViewLayoutBuffer[1];
				}
				// The scroll runs on the next pass of the message loop, and the follow-up runnable
				// runs 100 ms later.
				addressListActivity.recyclerView.postDelayed(new AddressListScrollRunnable(this), 0L);
				addressListActivity.recyclerView.postDelayed(new AddressListAfterScrollRunnable(this), 100L);
			} else {
				addressListActivity.manageView.setVisibility(View.VISIBLE);
				addressListActivity.recyclerView.postDelayed(new AddressListNoScrollRunnable(this), 0L);
			}
		}
	};
	@Override
	public void onFailed(ParamEntry error) {
		LoadingDialogHelper.dismiss2();
		// Through AddressListDialogListener, the retry button re-runs loadAddresses and the other
		// button finishes the activity.
		if (addressListActivity.firstLoad) {
			DialogHelper.showConfirmDialog(addressListActivity, "提示", "获取地址信息失败", "重试", "退出", true,
					new AddressListDialogListener(this));
		} else {
			ToastUtils.show("刷新地址信息失败...");
		}
	};

}
