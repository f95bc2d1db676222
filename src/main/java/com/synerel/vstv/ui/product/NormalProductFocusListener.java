/*
 * Focus handler that, when its view gains focus, forwards focus into the activity's adapter
 * through requestItemFocus; losing focus does nothing.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class NormalProductFocusListener implements View.OnFocusChangeListener {
    final NormalProductDetailActivity activity;

    NormalProductFocusListener(NormalProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.adapter.requestItemFocus();
    }
}
