package com.synerel.vstv.utils.loadinganimation;

import com.nineoldandroids.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DotsLoadingAnimator owner;
    final int index;

    ScaleUpdateListener(DotsLoadingAnimator owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Writes only this dot's slot, then asks the owner to redraw.
        owner.scales[index] = (float)animation.getAnimatedValue();
        owner.postInvalidate();
    }
}
