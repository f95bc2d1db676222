/*
 * A focus-search hook for a cart line that ignores the proposed target and direction and always
 * returns the holder's right-arrow layout.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.vstv.utils.callback.FocusFindListener;

class DefaultFocusSearchHandler implements FocusFindListener {
	final ShoppingCartLineAdapter.LineItemHolder holder;

	DefaultFocusSearchHandler(final ShoppingCartLineAdapter.LineItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public View find(View focused, View target, int direction) {
		return holder.rightArrowLayout;
	}
}
