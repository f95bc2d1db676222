/*
 * When the pager adapter's data changes, requests a new layout of the indicator so that its
 * measure and layout run again with the new data.
 */
package com.synerel.vstv.view;

import android.database.DataSetObserver;

class IndicatorDataObserver extends DataSetObserver {
    final ViewPagerIndicator indicator;

    IndicatorDataObserver(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        indicator.requestLayout();
    }
}
