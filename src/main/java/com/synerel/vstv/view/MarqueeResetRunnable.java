/*
 * Restarts the marquee: it clears the view's stopped flag, resets its last frame time to 0 and
 * invalidates the view so that drawing resumes.
 */
package com.synerel.vstv.view;

class MarqueeResetRunnable implements Runnable {
    final MarqueeTextView marqueeView;

    MarqueeResetRunnable(MarqueeTextView marqueeView) {
        this.marqueeView = marqueeView;
    }

    public void run() {
        this.marqueeView.isStopped = false;
        this.marqueeView.lastFrameTime = 0;
        this.marqueeView.invalidate();
    }
}
