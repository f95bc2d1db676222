/*
 * On each frame of a scale animation, draws the border drawable around the focused RecyclerView
 * item onto the stored canvas, enlarged by the animated scale. The item position comes from the
 * border's getItemLeft and getItemTop, and its padding fields add fixed space on each side.
 */
package com.synerel.vstv.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.nineoldandroids.animation.ValueAnimator;

class FocusBorderDrawListener implements ValueAnimator.AnimatorUpdateListener {
    final TVListFocusBorder border;
    final RecyclerView recyclerView;
    final Canvas canvas;

    FocusBorderDrawListener(TVListFocusBorder border, RecyclerView recycler, Canvas canvas) {
        this.border = border;
        this.recyclerView = recycler;
        this.canvas = canvas;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value is a scale factor, where 1 means the item's own size.
        float value = (Float) valueAnimator.getAnimatedValue();
        // grow the border by half the scaled extra size on each side
        int addWidth = (int) ((value - 1) * border.focusedHolder.itemView.getWidth()) / 2;
        int addHeight = (int) ((value - 1) * border.focusedHolder.itemView.getHeight()) / 2;
        // For example, a value of 1.1 on a 200 px wide item gives addWidth (0.1*200)/2 = 10, so
        // the border reaches 10 px past its padding on both the left and the right.
        int left = border.getItemLeft(border.focusedHolder, recyclerView);
        int right = left + border.focusedHolder.itemView.getWidth() + border.borderPaddingRight + addWidth;
        left = left - border.borderPaddingLeft - addWidth;
        int top = border.getItemTop(border.focusedHolder, recyclerView);
        int bottom = top + border.focusedHolder.itemView.getHeight() + border.borderPaddingBottom + addHeight;
        top = top - border.borderPaddingTop - addHeight;
        border.borderDrawable.setBounds(left, top, right, bottom);
        border.borderDrawable.draw(canvas);
    }
}
