/*
 * Reacts to every scroll of the order detail screen. It hides the focus view and keeps the header
 * transparent. The header tip shows only at scroll offset 0, where data is also reloaded. It then
 * checks whether the content's bottom has been reached: if so, focus is reset and the indicator
 * re-shown later; if not, the view is sent back to the top and data reloaded.
 */
package com.synerel.vstv.ui.user;

import android.view.View;
import android.view.ViewTreeObserver;

import com.synerel.vstv.R;
import com.synerel.vstv.view.FocusView;

class OrderDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final UserOrderDetailActivity activity;

    OrderDetailScrollListener(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        activity.focusView.setVisibility(View.INVISIBLE);
        float yoffset = activity.scrollView.getScrollY();
        if (yoffset == 0) {
            activity.headerView.setBackgroundColor(activity.getResources().getColor(R
                    .color.transparent));
            activity.headerTip.setVisibility(View.VISIBLE);
            activity.loadData();
        } else {
            activity.headerView.setBackgroundColor(activity.getResources().getColor(R
                    .color.transparent));
            activity.headerTip.setVisibility(View.INVISIBLE);
        }


        View lastChild = activity.scrollView.getChildAt(0);
        if (lastChild != null) {
            // The bottom is reached when the child's height fits within offset plus viewport. For
            // example, a 2000 px child in a 1080 px viewport at offset 920 gives 2000 <= 2000.
            if (lastChild.getMeasuredHeight() <= yoffset + activity.scrollView.getMeasuredHeight()) {
                if (activity.focusHelper != null) {
                    activity.focusHelper.resetFocus();
                    FocusView.refreshCurrent();
                    // Posting lets the indicator reappear after the current scroll and focus
                    // changes have been processed.
                    activity.scrollView.post(new OrderDetailScrollFocusTask(this));
                }
            } else {
                activity.scrollView.scrollTo(0, 0);
                activity.scrollView.smoothScrollBy(0, 0);
                activity.loadData();
            }
        }
    }
}
