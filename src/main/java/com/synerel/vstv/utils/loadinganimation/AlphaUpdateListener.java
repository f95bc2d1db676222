/*
 * Copies each animated value of a ValueAnimator into one slot of the owning DotsLoadingAnimator's
 * alphas array, then calls postInvalidate on the owner.
 */
package com.synerel.vstv.utils.loadinganimation;

import com.nineoldandroids.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DotsLoadingAnimator owner;
    final int index;

    AlphaUpdateListener(DotsLoadingAnimator owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator; DotsLoadingAnimator pairs this listener with
        // ValueAnimator.ofInt.
        owner.alphas[index] = (int)animation.getAnimatedValue();
        owner.postInvalidate();
    }
}
