/*
 * On any ad click, stops the pager's auto-scroll and tells the view's finish listener, if one is
 * set, that the start-up ad is done.
 */
package com.synerel.vstv.view;

class AdScrollClickListener implements AutoScrollViewPager.OnAdClickListener {

    final StartUpAdView adView;

    AdScrollClickListener(StartUpAdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onAdClick(int position, int actionType) {
        adView.viewPager.stopAutoScroll();
        if (adView.finishListener != null) {
            adView.finishListener.onFinish();
        }
        // Reports the click as handled for every position and action type.
        return true;
    }
}
