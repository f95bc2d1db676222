/*
 * Page listener for HorizontalImgViewer that restyles its arrows when a page is selected. It
 * compares the new page with the viewer's currentPosition to tell the direction of travel, then
 * stores the new page there.
 */
package com.synerel.vstv.ui.product.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.vstv.R;

class ImgViewerPageListener implements ViewPager.OnPageChangeListener {

    final HorizontalImgViewer viewer;

    ImgViewerPageListener(HorizontalImgViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Does nothing before the viewer's first setCurrentItem (position -1) or when there is
        // only one page.
        if (viewer.currentPosition != -1 && viewer.getAdapter().getCount() != 1) {
            if (i == 0) {
                viewer.leftArrow.setVisibility(View.INVISIBLE);
                viewer.rightArrow.setVisibility(View.VISIBLE);
                viewer.rightArrow.setBackgroundResource(R.drawable.to_right_focus);
            } else if (i == viewer.getAdapter().getCount() - 1) {
                // The last page hides the right arrow and shows the focused left one; the first
                // page, above, is the mirror case.
                viewer.leftArrow.setVisibility(View.VISIBLE);
                viewer.leftArrow.setBackgroundResource(R.drawable.to_left_focus);
                viewer.rightArrow.setVisibility(View.INVISIBLE);
            } else {
                // On a middle page, moving forward focuses the right arrow and moving back focuses
                // the left. Going from page 3 to page 2 of 5 shows to_left_focus and a plain
                // to_right.
                if (i > viewer.currentPosition) {
                    viewer.leftArrow.setVisibility(View.VISIBLE);
                    viewer.rightArrow.setVisibility(View.VISIBLE);
                    viewer.leftArrow.setBackgroundResource(R.drawable.to_left);
                    viewer.rightArrow.setBackgroundResource(R.drawable.to_right_focus);
                }

                if (i < viewer.currentPosition) {
                    viewer.leftArrow.setVisibility(View.VISIBLE);
                    viewer.rightArrow.setVisibility(View.VISIBLE);
                    viewer.leftArrow.setBackgroundResource(R.drawable.to_left_focus);
                    viewer.rightArrow.setBackgroundResource(R.drawable.to_right);
                }
            }
            viewer.currentPosition = i;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
