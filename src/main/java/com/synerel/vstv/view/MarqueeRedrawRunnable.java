/*
 * Redraws the marquee text view by invalidating it, which schedules another draw pass.
 */
package com.synerel.vstv.view;

class MarqueeRedrawRunnable implements Runnable {
    final MarqueeTextView marqueeView;

    MarqueeRedrawRunnable(MarqueeTextView marqueeView) {
        this.marqueeView = marqueeView;
    }

    public void run() {
        this.marqueeView.invalidate();
    }
}
