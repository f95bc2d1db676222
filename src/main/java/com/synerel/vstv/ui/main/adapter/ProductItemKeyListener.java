/*
 * When the D-pad right key (code 22) is pressed down (action 0) on a focused product tile, opens
 * the tile's plate through the adapter with false as the second argument and consumes the key. All
 * other keys and events return false.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.synerel.vstv.data.model.PlateItemInfo;

class ProductItemKeyListener implements View.OnKeyListener {
    final HomeProductRecycleViewItemAdapter adapter;
    final PlateItemInfo info;

    ProductItemKeyListener(HomeProductRecycleViewItemAdapter homeProductRecycleViewItemAdapter, PlateItemInfo plateiteminfo) {
        adapter = homeProductRecycleViewItemAdapter;
        info = plateiteminfo;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = false;
        if (view.isFocused() && keyevent.getAction() == 0) {
            switch (i) {
                default:
                    break;
                case 22:
                    adapter.openPlate(info, false);
                    flag = true;
                    break;
            }
        }
        return flag;
    }
}
