/*
 * On each auto-scroll signal from the pager, posts a task to the activity's handler that advances
 * playback one section, and returns true every time.
 */
package com.synerel.vstv.ui.product;

import com.synerel.vstv.view.AutoScrollViewPager;

class DetailAutoScrollListener implements AutoScrollViewPager.OnAutoScrollListener {
    final ChoiceProductDetailActivity activity;
    DetailAutoScrollListener(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAutoScroll(int paramInt1, int paramInt2) {
        activity.messageHandler.post(new DetailAutoScrollTask(this));
        return true;
    }
}
