/*
 * Handles the home page back-to-top button: it logs a statistics event carrying the current
 * channel id, smooth-scrolls the home list to position 0 and sets the adapter's animating flag.
 * HomeScrollListener clears that flag once scrolling goes idle.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.AppInstance;
import com.synerel.vstv.tracking.JsonBuilder;

class HomeBackTopClickListener implements View.OnClickListener {
    final HomeRecycleViewAdapter adapter;

    HomeBackTopClickListener(HomeRecycleViewAdapter homeRecycleViewAdapter) {
        adapter = homeRecycleViewAdapter;
    }

    public void onClick(View view) {
        CpEvent.trig("active_viptv_mainpage_backtop", JsonBuilder.create().addString("channel_name", AppInstance.catId).toJsonString());
        adapter.recyclerView.getLayoutManager().smoothScrollToPosition(adapter.recyclerView, null, 0);
        adapter.animating = true;
    }
}
