/*
 * Handles a click on a cart line's increase-quantity control. If the size is already at its
 * maximum buy count, it shows a toast. Otherwise it shows the loading dialog and asks DataService
 * to set the size's cart quantity to one more, and the injected callback receives the server
 * reply.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.view.LoadingDialogHelper;

class IncreaseNumClickListener implements View.OnClickListener {
	final ShoppingCartLineAdapter adapter;
	final ShoppingCartInfo.SizeInfo sizeInfo;
	final APIUtils.APICallback callback;

	IncreaseNumClickListener(final ShoppingCartLineAdapter adapter,
			final ShoppingCartInfo.SizeInfo sizeInfo,
			final APIUtils.APICallback callback) {
		this.adapter = adapter;
		this.sizeInfo = sizeInfo;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		int amount = sizeInfo.getIntAmounts();
		// Example: with a maximum of 5 and a current amount of 5, only the toast appears; at
		// amount 4 the request asks for 5.
		if (amount >= sizeInfo.getBuyNumMax()) {
			ToastUtils.showLong("最大购买数量为" + sizeInfo.getBuyNumMax());
			return;
		}
		LoadingDialogHelper.show2(adapter.context);
		amount++;
		DataService.updateProductToShoppingCart(adapter.context,
				sizeInfo.getSizeId(),
				amount,
				callback);
	}
}
