/*
 * Swaps the buy container's background as the buy button gains or loses focus, reading the
 * fragment's status to choose the pressed or normal drawable.
 */
package com.synerel.vstv.ui.product.fragment;

import android.view.View;

import com.synerel.vstv.R;

class BuyButtonFocusListener implements View.OnFocusChangeListener {
    final ProductBuyInfoFragment fragment;

    BuyButtonFocusListener(ProductBuyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Returns early while context is null, before any getResources lookup.
        if (fragment.context == null) {
            return;
        }
        if (hasFocus) {
            // Only status 1 or 2 gets the pressed look on focus; any other status, and every focus
            // loss, shows the normal background.
            if (fragment.status == 1 || fragment.status == 2) {
                fragment.buyContainer.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.button_bg_press));
            } else {
                fragment.buyContainer.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.button_bg_normal));
            }

        } else {
            fragment.buyContainer.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.button_bg_normal));

        }
    }
}
