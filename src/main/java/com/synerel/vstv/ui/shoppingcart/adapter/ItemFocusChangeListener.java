/*
 * Keeps a cart line's look in step with keyboard focus. On gaining focus, it records the item
 * position in the adapter as focusPosition, highlights the whole holder and darkens the focused
 * part: a black filter for the arrows, a dark text color for the buttons. On losing focus, it
 * restores the white filter or the light text color. The root container passes focus on to the
 * right arrow instead of keeping it.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.vstv.R;

class ItemFocusChangeListener implements View.OnFocusChangeListener {
	final ShoppingCartLineAdapter adapter;
	final int position;
	final ShoppingCartLineAdapter.LineItemHolder holder;

	ItemFocusChangeListener(ShoppingCartLineAdapter adapter,
			final int position,
			final ShoppingCartLineAdapter.LineItemHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			adapter.focusPosition = position;
			holder.highlight();
			switch (view.getId()) {
				case R.id.root_container:
					// Handing focus to the right arrow triggers this listener again for that
					// arrow, which then gets the black filter.
					holder.rightArrowLayout.requestFocus();
					break;
				case R.id.left_arrow_layout:
					adapter.applyBlackFilter(holder.leftArrow);
					break;
				case R.id.right_arrow_layout:
					adapter.applyBlackFilter(holder.rightArrow);
					break;
				case R.id.btn_to_product_detail:
					holder.detailButton.setTextColor(adapter.resources.getColor(R.color.color_202E5E));
					break;
				case R.id.btn_delete_product:
					holder.deleteButton.setTextColor(adapter.resources.getColor(R.color.color_202E5E));
					break;
			}
		} else {
			// Losing focus never calls unhighlight; ItemFocusSearchHandler clears the highlight
			// when the next target lies outside the line. The root container has no case here, so
			// nothing changes when it loses focus.
			switch (view.getId()) {
				case R.id.left_arrow_layout:
					adapter.applyWhiteFilter(holder.leftArrow);
					break;
				case R.id.right_arrow_layout:
					adapter.applyWhiteFilter(holder.rightArrow);
					break;
				case R.id.btn_to_product_detail:
					holder.detailButton.setTextColor(adapter.resources.getColor(R.color.color_9097AF));
					break;
				case R.id.btn_delete_product:
					holder.deleteButton.setTextColor(adapter.resources.getColor(R.color.color_9097AF));
					break;
			}
		}
	}
}
