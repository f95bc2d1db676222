/*
 * Shows the slogan one character at a time: the animated integer is a character index, and that
 * character is appended to the shared builder and shown in sloganText.
 */
package com.synerel.vstv.view;

import android.animation.ValueAnimator;

class TypewriterUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StartUpVipView vipView;
    final StringBuilder textBuilder;

    TypewriterUpdateListener(StartUpVipView vipView, StringBuilder textBuilder) {
        this.vipView = vipView;
        this.textBuilder = textBuilder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = (Integer) valueAnimator.getAnimatedValue();
        // A frame that repeats an index is skipped. For example, at index 2 the builder already
        // has length 3, so nothing is appended. Each index must be below slogan.length().
        if (textBuilder.length() != (i + 1)) {
            textBuilder.append(vipView.slogan.charAt(i));
            vipView.sloganText.setText(textBuilder.toString());
        }
    }
}
