/*
 * A Scroller that lengthens or shortens each requested scroll duration by an adjustable factor,
 * 1.0 by default.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {

    private double durationScale = 1.0;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
            int duration) {
        // The cast truncates toward zero: 250 ms at scale 1.5 runs for 375 ms, and at scale 0.3
        // for 75 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }

}
