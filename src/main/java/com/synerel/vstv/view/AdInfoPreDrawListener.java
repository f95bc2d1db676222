/*
 * Sets up the start-up ad view once, just before its pager first draws. It marks the ad as video,
 * picks the tip text by whether the first ad has an action, and sends handler message 2 after 3000
 * ms.
 */
package com.synerel.vstv.view;

import android.view.ViewTreeObserver;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.AdInfo;

class AdInfoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final StartUpAdView adView;
    final AdInfo[] adInfos;

    AdInfoPreDrawListener(StartUpAdView adView, AdInfo[] adInfos) {
        this.adView = adView;
        this.adInfos = adInfos;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so this setup runs on the first pre-draw pass only and not on every
        // frame.
        adView.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
        adView.isVideoAd = true;
        // Only the first entry is read, so adInfos must hold at least one element.
        if (adInfos[0].actionType != 0) {
            //有跳转链接的文案
            adView.tipTextView.setText(adView.context.getResources().getString(R.string.start_up_ad_tip3));
        } else {
            //无跳转链接的文案
            adView.tipTextView.setText(adView.context.getResources().getString(R.string.start_up_ad_tip2));
        }
        adView.handler.sendEmptyMessageDelayed(2, 3000L);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
