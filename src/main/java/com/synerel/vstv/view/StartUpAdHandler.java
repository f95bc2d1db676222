/*
 * Drives the startup ad view from messages: what 1 starts its pager's auto-scroll with 3000, and
 * what 2 locks keys and reports completion to the finish listener if one is set.
 */
package com.synerel.vstv.view;

import android.os.Handler;
import android.os.Message;

class StartUpAdHandler extends Handler {
    final StartUpAdView adView;

    StartUpAdHandler(StartUpAdView adView) {
        this.adView = adView;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            this.adView.viewPager.startAutoScroll(3000);
        } else if (msg.what == 2) {
            this.adView.keyLocked = true;
            if (this.adView.finishListener != null) {
                this.adView.finishListener.onFinish();
            }
        }
    }
}
