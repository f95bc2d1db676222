/*
 * Runs 100 ms after NavRefocusRunnable and scrolls the nav adapter to its selected item again if
 * that item's view still cannot be found.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;

class NavRefocusCheckRunnable implements Runnable {

    final NavRefocusRunnable refocusRunnable;

    NavRefocusCheckRunnable(NavRefocusRunnable refocusRunnable) {
        this.refocusRunnable = refocusRunnable;
    }

    @Override
    public void run() {
        NavBarView navBar = refocusRunnable.navBar;
        View view = navBar.adapter.getSelectedView();
        if (view == null) {
            navBar.adapter.scrollToSelected();
        }
    }
}
