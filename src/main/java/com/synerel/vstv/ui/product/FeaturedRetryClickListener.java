/*
 * Retry click handler that dismisses errorDialog, removes the current position's mark from
 * playedMarks by its string key, and replays that same position.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class FeaturedRetryClickListener implements View.OnClickListener {
    final FeaturedDetailActivity activity;

    FeaturedRetryClickListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorDialog.dismiss();
        activity.playedMarks.remove(String.valueOf(activity.curPos));
        activity.playPosition(activity.curPos);
    }
}
