/*
 * Swaps the colors of the free-shipping tip view as its focus changes. While focused it has a
 * filled main-color background with white text; otherwise it has a transparent background with
 * main-color text.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import android.view.View;

import com.synerel.vstv.R;
import com.synerel.vstv.view.RoundTextView;

class ShippingTipFocusListener implements View.OnFocusChangeListener {

    final ShoppingCartAdapter adapter;

    final RoundTextView tipView;

    ShippingTipFocusListener(ShoppingCartAdapter adapter, RoundTextView txtBuyItemMore){
        this.adapter = adapter;
        this.tipView = txtBuyItemMore;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // setCustomBackgroundColor receives the color resource id, while setTextColor receives
            // a color already resolved through the adapter's resources.
            tipView.setCustomBackgroundColor(R.color.app_main);
            tipView.setTextColor(adapter.resources.getColor(R.color.white));
        }else{
            tipView.setCustomBackgroundColor(R.color.transparent);
            tipView.setTextColor(adapter.resources.getColor(R.color.app_main));
        }
    }
}
