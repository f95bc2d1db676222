/*
 * Moves the cart dialog's TVFocusView border to follow focus between its buttons, passing each
 * focus change straight through with a scale of 1.0.
 */
package com.synerel.vstv.ui.product.fragment;

import android.view.View;

import com.synerel.vstv.view.TVFocusView;

class FocusBorderListener implements View.OnFocusChangeListener {
    final PurchaseFragment fragment;
    final TVFocusView focusView;

    FocusBorderListener(PurchaseFragment fragment, TVFocusView view) {
        this.fragment = fragment;
        this.focusView = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focusView.setFocusView(v,hasFocus,1.0f);
    }
}
