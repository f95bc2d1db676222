/*
 * Handles a click on the brand list's back-to-top button: it logs a statistics event, jumps the
 * vertical list to row 0, marks the adapter as animating and schedules focus for that row.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;

class BrandBackTopClickListener implements View.OnClickListener {
    final HomeBrandRecycleViewItemAdapter adapter;

    BrandBackTopClickListener(HomeBrandRecycleViewItemAdapter homeBrandRecycleViewItemAdapter) {
        adapter = homeBrandRecycleViewItemAdapter;
    }

    public void onClick(View view) {
        CpEvent.trig("active_viptv_mainpage_catlist_brand_backtop");
        adapter.verticalRecyclerView.scrollToPosition(0);
        adapter.animating = true;
        // The 100 ms delay gives the list time to lay out row 0 after the jump;
        // FocusFirstItemRunnable does nothing if that row's holder is still missing.
        adapter.verticalRecyclerView.postDelayed(new FocusFirstItemRunnable(this), 100L);
    }
}
