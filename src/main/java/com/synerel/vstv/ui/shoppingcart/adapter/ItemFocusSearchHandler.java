/*
 * Filters focus moves leaving a cart line. A target that is the panic-buy button becomes null,
 * which blocks that move. When the resulting target, including null, is not part of this holder,
 * the line is unhighlighted before the target is returned.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.utils.callback.FocusFindListener;

class ItemFocusSearchHandler implements FocusFindListener {
	final ShoppingCartLineAdapter adapter;
	final ShoppingCartLineAdapter.LineItemHolder holder;

	ItemFocusSearchHandler(ShoppingCartLineAdapter adapter,
			final ShoppingCartLineAdapter.LineItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public View find(View focused, View target, int direction) {
		if (target != null && target.getId() == R.id.btn_panic_buy) {
			target = null;
		}
		if (!holder.isFocusTarget(target)) {
			//focus move out
			holder.unhighlight();
		}
		return target;
	}
}
