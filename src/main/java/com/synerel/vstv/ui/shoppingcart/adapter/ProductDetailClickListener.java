/*
 * Opens the product detail page for a cart line's size. Each click logs a statistics event and
 * launches NormalProductDetailActivity with the size's product id, a null third argument, 320 and
 * false.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.ui.product.NormalProductDetailActivity;

class ProductDetailClickListener implements View.OnClickListener {
	final ShoppingCartLineAdapter adapter;
	final ShoppingCartInfo.SizeInfo sizeInfo;

	ProductDetailClickListener(final ShoppingCartLineAdapter adapter,
			final ShoppingCartInfo.SizeInfo sizeInfo) {
		this.adapter = adapter;
		this.sizeInfo = sizeInfo;
	}

	@Override
	public void onClick(View v) {
		CpEvent.trig("active_viptv_shoppingbag_product_detail");
		NormalProductDetailActivity.launchDetail(adapter.context, sizeInfo.getProductId(), null, 320, false);
	}
}
