/*
 * Counts frames per wall-clock second. Each Choreographer frame increments a counter and subtracts
 * the elapsed milliseconds from a one-second budget. When the budget runs out, the count is
 * appended to FrameMonitor.frameCounts and reset, and the callback keeps reposting itself while
 * FrameMonitor.monitoring is true.
 */
package com.squareup.frame;

import android.view.Choreographer;

class FrameRateCallback implements Choreographer.FrameCallback {

    private final Choreographer choreographer;
    private int frameCount;
    private long remainingMillis;
    private long lastFrameTime;

    FrameRateCallback(Choreographer choreographer) {
        this.choreographer = choreographer;
        remainingMillis = 1000;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // The first frame has no predecessor, so its delta comes out as zero.
        if (lastFrameTime == 0) {
            lastFrameTime = System.currentTimeMillis();
        }
        long delta = System.currentTimeMillis() - lastFrameTime;
        lastFrameTime = System.currentTimeMillis();
        remainingMillis -= delta;
        frameCount++;
        // Record the number of frames drawn once a second has elapsed
        if (remainingMillis <= 0) {
            // Overshoot is dropped: if the budget reaches -16, the next second still starts from a
            // full 1000.
            remainingMillis = 1000;
            FrameMonitor.frameCounts.add(frameCount);
            frameCount = 0;
        }
        if(FrameMonitor.monitoring)
             choreographer.postFrameCallback(this);
    }
}
