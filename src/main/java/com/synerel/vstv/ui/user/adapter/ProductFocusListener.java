/*
 * Focus handler for one product tile. On focus it notifies the selection listener, records the
 * position and view on the adapter, and shows the extra view. It also enlarges the container to
 * 1.08, and blur reverses all of this. Both cases finish by updating the shared FocusView frame at
 * 1.08.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.view.FocusFindRelative;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.HomeItemContainer;

class ProductFocusListener implements View.OnFocusChangeListener {
    final OrderDetailProductListAdapter adapter;
    final HomeItemContainer container;
    final int position;
    final FocusFindRelative relative;
    final View view;

    ProductFocusListener(OrderDetailProductListAdapter adapter, int i, FocusFindRelative relative, View view, HomeItemContainer homeItemContainer) {
        this.adapter = adapter;
        this.position = i;
        this.relative = relative;
        this.view = view;
        this.container = homeItemContainer;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The selection listener is optional; without one, only the adapter fields below
            // change.
            if (adapter.selectionListener != null) {
                adapter.selectionListener.onItemFocused(position);
            }
            adapter.focusPosition = position;
            adapter.firstItemView = relative;
            view.setVisibility(0);
            container.setScaleX(1.08F);
            container.setScaleY(1.08F);
        } else {
            // The current frame is hidden before the container shrinks, then updateFocus runs for
            // the blur.
            FocusView.hideCurrent();
            container.setScaleX(1.0F);
            container.setScaleY(1.0F);
            view.setVisibility(4);
        }
        FocusView.updateFocus(relative, hasFocus, 1.08F);
    }
}
