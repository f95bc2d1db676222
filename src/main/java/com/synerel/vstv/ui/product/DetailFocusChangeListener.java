/*
 * When the watched view gains focus, passes focus on to the selected item of the detail adapter;
 * losing focus does nothing.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class DetailFocusChangeListener implements View.OnFocusChangeListener {
    final ChoiceProductDetailActivity activity;
    DetailFocusChangeListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.detailAdapter.requestFocusSelected();
        }
    }
}
