/*
 * Keeps canMoveRight equal to whether the view it is set on has focus, and has the shared focus
 * view animate onto or off that view.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class ProductListFocusListener implements View.OnFocusChangeListener {

    final NormalProductListActivity activity;

    ProductListFocusListener(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.canMoveRight = hasFocus;
        activity.focusView.animateFocus(v, hasFocus, 1.0f);
    }
}
