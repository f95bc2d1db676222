/*
 * Tracks the main view pager. Each selected page's cached fragment becomes the activity's current
 * sub-fragment, and the nav bar logo is refreshed.
 */
package com.synerel.vstv.ui.main;

import android.support.v4.view.ViewPager;

import com.synerel.vstv.ui.product.fragment.BaseFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int percent = (int) (100 * positionOffset + 0.5);
    }

    @Override
    public void onPageSelected(int position) {
        // Together with FragmentSetterTask for page 0, this keeps subFragment in step with the
        // page on screen. Only selection changes update it, not scrolling.
        activity.subFragment = (BaseFragment) activity.channelAdapter.getCachedFragment(position);
        activity.navBarView.updateLogo();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
