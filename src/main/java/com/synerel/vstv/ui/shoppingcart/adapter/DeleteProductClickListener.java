/*
 * The first step of deleting a cart line. A click only opens a confirmation dialog with delete and
 * keep buttons and hands this object to a DeleteConfirmListener. That listener later reads this
 * object's adapter, size and callback fields, so no request is sent until the user confirms.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ShoppingCartInfo;
import com.synerel.vstv.view.DialogHelper;

class DeleteProductClickListener implements View.OnClickListener {
	final ShoppingCartLineAdapter adapter;
	final ShoppingCartInfo.SizeInfo sizeInfo;
	final APIUtils.APICallback callback;

	DeleteProductClickListener(final ShoppingCartLineAdapter adapter,
			final ShoppingCartInfo.SizeInfo sizeInfo,
			final APIUtils.APICallback callback) {
		this.adapter = adapter;
		this.sizeInfo = sizeInfo;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The title and message come from the adapter's resources, while the two button labels are
		// literal strings.
		DialogHelper.showConfirmDialog(adapter.context,
				adapter.resources.getString(R.string.tip),
				adapter.resources.getString(R.string.confirm_delete_product),
				"删除",
				"先留着",
				true,
				new DeleteConfirmListener(this));
	}
}
