/*
 * Starts returning the image pager from full screen. The transition state is set before the pager
 * shrinks because an animation-end listener in this package moves ViewPagerFullToNonFullScreen on
 * to the non-full-screen state.
 */
package com.synerel.vstv.ui.product;

class DetailRestoreViewPagerTask implements Runnable {
    final ChoiceProductDetailActivity activity;
    DetailRestoreViewPagerTask(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.state = ChoiceProductDetailActivity.ViewState.ViewPagerFullToNonFullScreen;
        activity.shrinkPager(true);
        activity.showBottomBar(true);
    }
}
