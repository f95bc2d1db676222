/*
 * Click handler that logs the cancel-skip event and dismisses playNextVideoDialog. It then resumes
 * the current video with videoView.start instead of moving to another position.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;

class FeaturedCancelSkipClickListener implements View.OnClickListener {
    final FeaturedDetailActivity activity;

    FeaturedCancelSkipClickListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CpEvent.trig("active_viptv_channel_cancelskip");
        activity.playNextVideoDialog.dismiss();
        activity.videoView.start();
    }
}
