/*
 * Posted by NavBarView.onKeyDown after a down key makes the bar unfocusable, it runs once focus
 * has moved and checks whether any channel item still holds focus. If none does, the bar becomes
 * focusable again, AppInstance.ready is cleared, the selected item is refreshed and descendants
 * are blocked; otherwise it only logs.
 */
package com.synerel.vstv.ui.main.view;

import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.AppInstance;
import com.synerel.vstv.utils.Logger;

class NavLostFocusRunnable implements Runnable {

    final NavBarView navBar;

    NavLostFocusRunnable(NavBarView navBar) {
        this.navBar = navBar;
    }

    @Override
    public void run() {
        boolean hasFocus = false;
        int childCount = navBar.recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = navBar.recyclerView.getChildAt(i);
            // Only direct children are tested, so focus on a view nested inside an item does not
            // count.
            if (child.isFocused()) {
                hasFocus = true;
                break;
            }
        }

        if (!hasFocus) {
            // no child has focus, change main page focus
            navBar.setFocusable(true);
            AppInstance.ready = false;
            navBar.adapter.refreshSelectedItem();
            navBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            Logger.debug("do not lost focus for nav bar");
        }
    }
}
