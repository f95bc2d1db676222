/*
 * Focuses the plate list view found at position 8 and scrolls to it when present, then posts
 * ShowPlateRecyclerRunnable to reveal the root container either way.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class FocusFirstPlateItemRunnable implements Runnable {

    final PlateBrandListActivity activity;

    FocusFirstPlateItemRunnable(PlateBrandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View view = activity.listView.findViewByPosition(8);
        if (view != null) {
            view.requestFocus();
            activity.listView.scrollToFocus();
        }
        activity.listView.postDelayed(new ShowPlateRecyclerRunnable(this), 0);
    }
}
