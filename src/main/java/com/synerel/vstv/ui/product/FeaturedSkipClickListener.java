/*
 * Skip click handler that logs the skip event and dismisses playNextVideoDialog. It then plays
 * whatever position nextPosition returns, unlike the cancel handler, which resumes the current
 * video.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;

class FeaturedSkipClickListener implements View.OnClickListener {
    final FeaturedDetailActivity activity;

    FeaturedSkipClickListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CpEvent.trig("active_viptv_channel_skip");
        activity.playNextVideoDialog.dismiss();
        activity.playPosition(activity.nextPosition());
    }
}
