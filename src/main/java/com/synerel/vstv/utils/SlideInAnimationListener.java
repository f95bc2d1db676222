/*
 * View Animation listener for slide-ins. On start it makes the view visible and calls the optional
 * start callback. On end it clears the animation from the view and then calls the optional end
 * callback. Either callback may be null.
 */
package com.synerel.vstv.utils;

import android.view.View;
import android.view.animation.Animation;

final class SlideInAnimationListener implements Animation.AnimationListener {

    final View view;

    final SlideAnimationUtils.StartCallback startCallback;

    final SlideAnimationUtils.EndCallback endCallback;

    SlideInAnimationListener(View view, SlideAnimationUtils.StartCallback startCallback,
                             SlideAnimationUtils.EndCallback endCallback) {
        this.view = view;
        this.startCallback = startCallback;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
        if (startCallback != null) {
            startCallback.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared before endCallback runs, so the callback sees the view without
        // it attached.
        view.clearAnimation();
        if (endCallback != null) {
            endCallback.onEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
