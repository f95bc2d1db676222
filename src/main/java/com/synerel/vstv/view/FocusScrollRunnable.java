/*
 * Scrolls the number-move recycler view horizontally so that its focused child lines up with the
 * screen's start or end edge, inset by the view's extraOffset, and then clears the view's moving
 * flag.
 */
package com.synerel.vstv.view;

import android.view.View;

import com.synerel.vstv.utils.ScreenUtils;

class FocusScrollRunnable implements Runnable {
    final boolean alignStart;
    final HorizontalNumberMoveRecyclerView recyclerView;

    FocusScrollRunnable(HorizontalNumberMoveRecyclerView recyclerView, boolean alignStart) {
        this.recyclerView = recyclerView;
        this.alignStart = alignStart;
    }

    public void run() {
        View focusedView = this.recyclerView.getFocusChild();
        // With no focused child there is nothing to align, but moving is still cleared so the flag
        // never stays set.
        if (focusedView == null) {
            this.recyclerView.moving = false;
        } else {
            int[] focusedLoc = new int[]{0, 0};
            focusedView.getLocationInWindow(focusedLoc);
            // Half the width the child gains from scaling: a 200-pixel child at scale 1.1 grows by
            // 20 pixels, which gives 10 on each side.
            int extraOffset = (int) (((double) focusedView.getMeasuredWidth()) * (((double) focusedView.getScaleX()) - 1.0d)) / 2;
            this.recyclerView.stopScroll();
            float offset;
            if (this.alignStart) {
                offset = ((float) (focusedLoc[0] - this.recyclerView.extraOffset)) + ((float) extraOffset);
            } else {
                // The end target is the left x at which the child's right edge sits extraOffset
                // pixels in from the screen's right edge. The offset is the distance from the
                // child's current x to that target.
                offset = ((float) (focusedLoc[0] - (ScreenUtils.getScreenWidth() - focusedView.getMeasuredWidth() - this.recyclerView.extraOffset))) + ((float) extraOffset);
            }
            this.recyclerView.smoothScrollBy((int) offset, 0);
            this.recyclerView.moving = false;
        }
    }
}
