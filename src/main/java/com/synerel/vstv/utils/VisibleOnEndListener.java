/*
 * Animator listener that makes the view VISIBLE when its animator ends, so a slide-in always
 * finishes shown. Start, cancel and repeat events change nothing.
 */
package com.synerel.vstv.utils;

import android.animation.Animator;
import android.view.View;

final class VisibleOnEndListener implements Animator.AnimatorListener {

    final View view;

    VisibleOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
