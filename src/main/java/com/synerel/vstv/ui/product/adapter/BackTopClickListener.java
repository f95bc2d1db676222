/*
 * Handles a back-to-top click on a product list. It logs an analytics event chosen by the
 * adapter's focusedPosition2, marks the adapter as animating and jumps the list to position 0. It
 * then schedules a FocusRequestTask to focus the first row once that row exists.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;

class BackTopClickListener implements View.OnClickListener {
    final NormalProductListAdapter adapter;

    BackTopClickListener(NormalProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Values other than 0–4 and 7 match no case, so no event fires but the scroll still
        // happens.
        switch (adapter.focusedPosition2) {
            case 0:
                CpEvent.trig("active_viptv_productlist_backtop");
                break;
            case 1:
                CpEvent.trig("active_viptv_mainpage_catlist_product_backtop");
                break;
            case 2:
                CpEvent.trig("active_viptv_search_productlist_backtop");
                break;
            case 3:
                CpEvent.trig("active_viptv_category_product_productlist_backtop");
                break;
            case 4:
                CpEvent.trig("active_viptv_category_brand_productlist_backtop");
                break;
            case 7:
                CpEvent.trig("active_viptv_pool_product_productlist_backtop");
                break;
        }
        adapter.animating = true;
        adapter.recyclerView.scrollToPosition(0);
        // The 100 ms delay gives the RecyclerView time to lay out row 0 after the jump; the task
        // checks for a missing view holder in case that has not happened.
        adapter.recyclerView.postDelayed(new FocusRequestTask(this), 100);
    }
}
