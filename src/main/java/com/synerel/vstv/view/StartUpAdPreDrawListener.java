/*
 * Runs once, before the pager's first draw. It removes itself, marks the ad as video, starts
 * auto-scrolling with an interval of 3000, binds the page indicator to the pager and shows it, and
 * sets the tip text used for ads without a jump link.
 */
package com.synerel.vstv.view;

import android.view.View;
import android.view.ViewTreeObserver;

import com.synerel.vstv.R;

class StartUpAdPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final StartUpAdView adView;

    StartUpAdPreDrawListener(StartUpAdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onPreDraw() {
        adView.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        adView.isVideoAd = true;
        adView.viewPager.startAutoScroll(3000);
        adView.indicator.setViewPager(adView.viewPager);
        adView.indicatorContainer.setVisibility(View.VISIBLE);
        adView.tipTextView.setText(adView.context.getResources().getString(R.string.start_up_ad_tip2));
        return true;
    }
}
