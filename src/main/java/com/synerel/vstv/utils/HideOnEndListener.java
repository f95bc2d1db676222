/*
 * Animator listener that makes a view INVISIBLE when its animator ends, so it keeps its layout
 * space. Start, cancel and repeat events change nothing.
 */
package com.synerel.vstv.utils;

import android.animation.Animator;
import android.view.View;

final class HideOnEndListener implements Animator.AnimatorListener {
    final View view;

    HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
