/*
 * Opens the plate item under the pager's current position when the arrow is clicked, wrapping the
 * position onto the item array with a modulo.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

import com.synerel.vstv.shop.ProductNavigator;

class HorizontalArrowClickListener implements View.OnClickListener {
    final HorizontalArrowViewPager pager;

    HorizontalArrowClickListener(HorizontalArrowViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        // Positions zero and below open nothing; with 3 items, position 7 opens index 1.
        if (pager.currentPosition > 0) {
            int itemPosition = (pager.currentPosition % pager.plateItems.length);
            ProductNavigator.openPlateItem(pager.getContext(), 111,
                    pager.plateItems[itemPosition], 0);
        }
    }
}
