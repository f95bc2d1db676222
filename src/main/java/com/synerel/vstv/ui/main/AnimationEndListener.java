/*
 * Reacts to the end of an animation on the main activity. It clears the hiding flag and takes the
 * nav bar out of layout, then brings the nav bar back or reveals the subchannel title.
 */
package com.synerel.vstv.ui.main;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final MainActivity activity;

    AnimationEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hiding = false;
        activity.navBarView.setVisibility(View.GONE);
        // With no display fragment set, the nav bar is shown again. Otherwise the subchannel title
        // is shown in its place.
        if (activity.displayFragment == null) {
            activity.showNavBar();
        } else {
            activity.subchannelTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
