/*
 * While the adapter's animating flag is set, each scroll state change calls
 * FocusView.setVisible(4). When the state becomes idle (0), the flag is cleared and a
 * NavBarAssignFocus event is posted on the EventBus, so that event fires once per animation.
 */
package com.synerel.vstv.ui.main.adapter;

import android.support.v7.widget.RecyclerView;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.view.FocusView;

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final HomeRecycleViewAdapter adapter;

    HomeScrollListener(HomeRecycleViewAdapter homeRecycleViewAdapter) {
        adapter = homeRecycleViewAdapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        if (adapter.animating) {
            FocusView.setVisible(4);
        }
        if (i == 0 && adapter.animating) {
            adapter.animating = false;
	        de.greenrobot.event.EventBus.getDefault().post(new Event.NavBarAssignFocus());
        }
    }
}
