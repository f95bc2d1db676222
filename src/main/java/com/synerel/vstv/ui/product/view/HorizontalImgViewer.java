/*
 * A ViewPager for paging through images that keeps two arrow ImageViews in step with the current
 * page. setArrows must be called and an adapter set before setCurrentItem, because it reads the
 * adapter count and touches both arrows. setCurrentItem also records currentPosition, which the
 * ImgViewerPageListener installed in the constructor reads to pick arrow states when the user
 * pages.
 */
package com.synerel.vstv.ui.product.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.synerel.vstv.R;

public class HorizontalImgViewer extends ViewPager {

    /**
     * Installed by initListeners through setOnPageChangeListener, which holds a single listener,
     * so setting another listener elsewhere replaces this one.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    ImageView leftArrow;
    ImageView rightArrow;
    /**
     * Stays -1 until setCurrentItem is first called, and the page listener ignores page changes
     * while it is -1.
     */
    int currentPosition = -1;

    public HorizontalImgViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageChangeListener = new ImgViewerPageListener(this);
        initListeners();
    }

    public HorizontalImgViewer(Context context) {
        this(context, null);
    }

    public void initListeners() {
        setOnPageChangeListener(pageChangeListener);
    }

    /**
     * A pair with a null member is ignored, and any arrows set earlier stay.
     */
    public void setArrows(ImageView left, ImageView right) {
        if (left != null && right != null) {
            leftArrow = left;
            rightArrow = right;
        }

    }

    @Override
    public void setCurrentItem(int item) {
        // This is set before super.setCurrentItem, so when the page listener runs for this change
        // it already sees item as the current position. Only its first-page and last-page branches
        // then change the arrows.
        currentPosition = item;
        int count = getAdapter().getCount();
        if (count == 1) {
            leftArrow.setVisibility(INVISIBLE);
            rightArrow.setVisibility(INVISIBLE);
        } else if (item == 0) {
            // On the first of several pages the left arrow is hidden and the right arrow gets the
            // focused image; the right arrow's visibility is not changed here.
            leftArrow.setVisibility(INVISIBLE);
            rightArrow.setBackgroundResource(R.drawable.to_right_focus);
        } else if (item == count - 1) {
            rightArrow.setVisibility(INVISIBLE);
            leftArrow.setBackgroundResource(R.drawable.to_left_focus);
        } else {
            leftArrow.setVisibility(VISIBLE);
            leftArrow.setBackgroundResource(R.drawable.to_left);
            rightArrow.setVisibility(VISIBLE);
            rightArrow.setBackgroundResource(R.drawable.to_right_focus);
        }
        super.setCurrentItem(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = super.onKeyDown(keyCode, event);
        return r;
    }
}
