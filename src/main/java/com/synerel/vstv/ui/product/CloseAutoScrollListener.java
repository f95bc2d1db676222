package com.synerel.vstv.ui.product;

/**
 * Told by AutoScrollViewPager when its auto scroll closes.
 */
public interface CloseAutoScrollListener {
    void closeAutoCroll();
}
