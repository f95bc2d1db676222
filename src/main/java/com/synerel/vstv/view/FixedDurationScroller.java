/*
 * A Scroller whose scrolls all last the duration given at construction, whatever duration the
 * caller asks for.
 */
package com.synerel.vstv.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    private Interpolator interpolator = new LinearInterpolator();
    private int duration = 500;

    public FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.interpolator = interpolator;
        this.duration = duration;
    }

    /**
     * Discards the requested duration: a 250 ms request on a scroller built with 500 still runs
     * for 500 ms.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * The four-argument form also uses the fixed duration instead of the Scroller's default.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
