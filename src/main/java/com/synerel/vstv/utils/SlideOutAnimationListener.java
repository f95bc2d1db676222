/*
 * View Animation listener for slide-outs. It calls the optional start callback when the animation
 * starts. At the end it makes the view INVISIBLE, keeping its layout space, before calling the
 * optional end callback.
 */
package com.synerel.vstv.utils;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener {

    final SlideAnimationUtils.StartCallback startCallback;

    final View view;

    final SlideAnimationUtils.EndCallback endCallback;

    SlideOutAnimationListener(SlideAnimationUtils.StartCallback startCallback,
                              View view, SlideAnimationUtils.EndCallback endCallback) {
        this.startCallback = startCallback;
        this.view = view;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (startCallback != null) {
            startCallback.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set before endCallback, so the callback already sees the view hidden.
        view.setVisibility(View.INVISIBLE);
        if (endCallback != null) {
            endCallback.onEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
