/*
 * Keeps ShoppingCartAdapter.currentLine in step with the TV list's line changes. The range
 * arguments are not used.
 */
package com.synerel.vstv.ui.shoppingcart.adapter;

import com.synerel.vstv.utils.callback.RangeListener;

class ShoppingCartLineChangeListener implements RangeListener {

    final ShoppingCartAdapter adapter;

    ShoppingCartLineChangeListener(ShoppingCartAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onValuesChanged(int downRange, int upRange, int position) {
        // remembers the selected line as a zero-based index
        ShoppingCartAdapter.currentLine = position - 1;
    }
}
