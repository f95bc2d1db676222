/*
 * Requests focus on a stored view with direction 0 when run, and logs the boolean result together
 * with the adapter's current selectedPosition2.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.utils.Logger;

class RequestFocusRunnable implements Runnable {
    final View view;
    final NavRecyclerViewAdapter adapter;

    RequestFocusRunnable(NavRecyclerViewAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        boolean ret = view.requestFocus(0);
        Logger.debug("try to require focus at " + adapter.selectedPosition2 + ", ret = " + ret);
    }
}
