/*
 * Intercepts the D-pad right key (code 22) on a press-down (action 0) while the brand item has
 * focus, opens the brand list activity for the adapter's plate and consumes the key. Any other
 * key, any key-up or an unfocused view returns false, so normal handling continues.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.synerel.vstv.ui.product.PlateBrandListActivity;

class BrandItemKeyListener implements View.OnKeyListener {
    final HomeBrandRecycleViewItemAdapter adapter;

    BrandItemKeyListener(HomeBrandRecycleViewItemAdapter homeBrandRecycleViewItemAdapter) {
        adapter = homeBrandRecycleViewItemAdapter;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = false;
        if (view.isFocused() && keyevent.getAction() == 0) {
            switch (i) {
                default:
                    break;
                case 22:
                    PlateBrandListActivity.start(adapter.context, 2, adapter.plateInfo.plate_name, adapter.plateInfo.plate_id, false);
                    flag = true;
                    break;
            }
        }
        return flag;
    }
}
