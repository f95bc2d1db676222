/*
 * Scrolls the nav adapter to its selected item, then posts NavRefocusCheckRunnable 100 ms later to
 * retry if the view is still missing.
 */
package com.synerel.vstv.ui.main.view;

class NavRefocusRunnable implements Runnable {

    final NavBarView navBar;

    NavRefocusRunnable(NavBarView navBar) {
        this.navBar = navBar;
    }

    @Override
    public void run() {
        navBar.adapter.scrollToSelected();
        navBar.recyclerView.postDelayed(new NavRefocusCheckRunnable(this), 100);
    }
}
