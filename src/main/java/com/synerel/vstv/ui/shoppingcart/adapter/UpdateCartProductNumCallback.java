/*
 * Receives the server's reply to a cart quantity update. Both paths first dismiss the loading
 * dialog. Success posts UpdateCartProductNumSuccess with the new cart plus the supplier id, size
 * id, line position and item position, so subscribers can refresh that entry. Failure shows any
 * non-empty message and, for code 11008, posts ShoppingCartInfoEmpty.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.view.LoadingDialogHelper;

import de.greenrobot.event.EventBus;

class UpdateCartProductNumCallback implements APIUtils.APICallback {
	final ShoppingCartLineAdapter adapter;
	final ShoppingCartInfo.SizeInfo sizeInfo;
	final int position;

	UpdateCartProductNumCallback(final ShoppingCartLineAdapter adapter,
			final ShoppingCartInfo.SizeInfo sizeInfo,
			final int position) {
		this.adapter = adapter;
		this.sizeInfo = sizeInfo;
		this.position = position;
	}

	@Override
	public void onSuccess(Object object) {
		LoadingDialogHelper.dismiss2();
		// The cast requires the success object to be a ShoppingCartInfo; any other type throws
		// ClassCastException here.
		ShoppingCartInfo cartInfo = (ShoppingCartInfo) object;
		EventBus.getDefault()
				.post(new Event.UpdateCartProductNumSuccess(cartInfo,
						adapter.supplierId,
						sizeInfo
								.getSizeId(),
						adapter.linePosition,
						position));
	}

	@Override
	public void onFailed(ParamEntry entry) {
		LoadingDialogHelper.dismiss2();
		String msg = entry.getText();
		if (!StringUtils.isEmptyOrZero(msg)) {
			ToastUtils.showLong(msg);
		}
		if (entry.getCode() == 11008) {
			EventBus.getDefault().post(new Event.ShoppingCartInfoEmpty());
		}
	}
}
