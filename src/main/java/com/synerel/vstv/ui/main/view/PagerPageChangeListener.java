/*
 * Keeps page scaling and the focus border of a HorizontalArrowViewPager in step with swipes. While
 * a page scrolls, the current page gets a scale from 0 to 100 and both neighbours get the
 * remainder. currentPosition changes only when a new page is selected, with the border hidden
 * first. The focus view and side views are hidden for the whole scroll and restored once the pager
 * is idle.
 */
package com.synerel.vstv.ui.main.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.vstv.view.FocusView;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final HorizontalArrowViewPager pager;

    PagerPageChangeListener(HorizontalArrowViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                                  int positionOffsetPixels) {
        // Rounds the offset to a whole percent: an offset of 0.374 gives (int)(37.4 + 0.5) = 37.
        int scale = (int) (positionOffset * 100 + 0.5);
        // When scrolling toward the next page, position equals the current one and the current
        // page shrinks as the offset grows: 0.374 gives 100 - 37 = 63.
        if (position == pager.currentPosition) {
            scale = 100 - scale;
        }

        // apply the scale to the current page
        View v = pager.pagerAdapter.getCachedView(pager.currentPosition);
        if (v != null) {
            pager.applyPageScale(v, scale);
            // Scale 100 means the current page sits fully in place, so the border follows the
            // pager's focus again.
            if (scale == 100) {
                pager.setFocusBoarder(pager.hasFocus);
            }
        }

        // Both neighbours get the complement of the current page's scale: with the current page at
        // 63, each gets 37.
        pager.applyPageScale(pager.pagerAdapter.getCachedView(pager.currentPosition + 1), 100 - scale);
        pager.applyPageScale(pager.pagerAdapter.getCachedView(pager.currentPosition - 1), 100 - scale);
    }

    @Override
    public void onPageSelected(int position) {
        if (position != pager.currentPosition) {
            // hide focus boarder first
            pager.setFocusBoarder(false);

            pager.currentPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // update focus view if scrolling finish
            FocusView.updateFocus(pager, pager.hasFocus, 1f);
            pager.setSideViewsHidden(false);
        } else {
            // start scrolling, hide all focus
            FocusView.updateFocus(pager, false, 1f);
            pager.setSideViewsHidden(true);
        }
    }
}
