/*
 * Posted by FocusFirstPlateItemRunnable after its focus attempt; it makes the plate screen's root
 * container visible.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class ShowPlateRecyclerRunnable implements Runnable {

    final FocusFirstPlateItemRunnable parent;

    ShowPlateRecyclerRunnable(FocusFirstPlateItemRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.rootContainer.setVisibility(View.VISIBLE);
    }

}
