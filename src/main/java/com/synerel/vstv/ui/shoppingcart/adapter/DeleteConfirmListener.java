/*
 * Acts on the delete-confirmation dialog's buttons. Only position 1 logs a statistics event, shows
 * the loading dialog and sends the delete for the parent's size id, reusing the parent's callback
 * for the reply. Any other button position does nothing.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.LoadingDialogHelper;

class DeleteConfirmListener implements DialogHelper.ButtonCallback {
	final DeleteProductClickListener parent;

	DeleteConfirmListener(final DeleteProductClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onButtonClick(String tag, int position) {
		// 1 is the confirm button
		if (position == 1) {
			CpEvent.trig("active_viptv_shoppingbag_del_product");
			LoadingDialogHelper.show2(parent.adapter.context);
			DataService.deleteProductToShoppingCart(parent.adapter.context,
					parent.sizeInfo.getSizeId(),
					parent.callback);
		}
	}
}
