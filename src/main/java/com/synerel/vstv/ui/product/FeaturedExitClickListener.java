/*
 * Click handler that dismisses the activity's errorDialog and then finishes the activity, leaving
 * the featured playback screen.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class FeaturedExitClickListener implements View.OnClickListener {
    final FeaturedDetailActivity activity;

    FeaturedExitClickListener(FeaturedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorDialog.dismiss();
        activity.finish();
    }
}
