/*
 * Sends a page-view tracking event the first time each ad page in the pager is selected. The
 * per-page flags in adView.pageLoaded and the ad names in adInfos are both indexed by the selected
 * position.
 */
package com.synerel.vstv.view;

import android.support.v4.view.ViewPager;

import com.synerel.vstv.data.model.AdInfo;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.tracking.TrackingHelper;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    final StartUpAdView adView;
    final AdInfo[] adInfos;

    AdPageChangeListener(StartUpAdView adView, AdInfo[] adInfos) {
        this.adView = adView;
        this.adInfos = adInfos;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // pageLoaded holds the strings "false" and "true". Setting it before tracking means that
        // selecting the same page again, for example by swiping back to page 0, sends no second
        // event. Position i must be valid in both arrays.
        if (adView.pageLoaded != null && adView.pageLoaded[i].equals("false")) {
            adView.pageLoaded[i] = "true";
            //添加贴片页面跟踪
            JsonBuilder jsonBuilder = JsonBuilder.create();
            jsonBuilder.addString("banner_name", adInfos[i].name);
            TrackingHelper.enterPageWithProperty("page_viptv_function_configuration", jsonBuilder.toJsonString());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
