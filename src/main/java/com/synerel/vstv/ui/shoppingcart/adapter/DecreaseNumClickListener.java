/*
 * Handles a click on a cart line's decrease-quantity control. If the size is already at its
 * minimum buy count, it shows a toast. Otherwise it shows the loading dialog and asks DataService
 * to set the size's cart quantity to one less, and the injected callback receives the server
 * reply.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.view.LoadingDialogHelper;

class DecreaseNumClickListener implements View.OnClickListener {
	final ShoppingCartLineAdapter adapter;
	final ShoppingCartInfo.SizeInfo sizeInfo;
	final APIUtils.APICallback callback;

	DecreaseNumClickListener(final ShoppingCartLineAdapter adapter,
			final ShoppingCartInfo.SizeInfo sizeInfo,
			final APIUtils.APICallback callback) {
		this.adapter = adapter;
		this.sizeInfo = sizeInfo;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		int amount = sizeInfo.getIntAmounts();
		// Example: with a minimum of 1 and a current amount of 1, only the toast appears and no
		// request is sent; at amount 3 the request asks for 2.
		if (amount <= sizeInfo.getBuyNumMin()) {
			ToastUtils.showLong("最小购买数量为" + sizeInfo.getBuyNumMin());
			return;
		}
		// The loading dialog opens before the request, so the callback passed in is expected to
		// dismiss it.
		LoadingDialogHelper.show2(adapter.context);
		amount--;
		DataService.updateProductToShoppingCart(adapter.context,
				sizeInfo.getSizeId(),
				amount,
				callback);
	}
}
