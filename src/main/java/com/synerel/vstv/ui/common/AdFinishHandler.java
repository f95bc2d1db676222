/*
 * Closes the loading screen and opens the main screen once the startup ad view reports that it has
 * finished.
 */
package com.synerel.vstv.ui.common;

import com.synerel.vstv.view.StartUpAdView;

class AdFinishHandler implements StartUpAdView.FinishListener {
    final LoadingActivity activity;

    AdFinishHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
        activity.openMainActivity();
    }
}
