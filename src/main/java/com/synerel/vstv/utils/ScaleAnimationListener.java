package com.synerel.vstv.utils;

import android.view.View;

/**
 * Callbacks for scaling a view in and out, with the time and scale factor the caller supplies.
 */
public interface ScaleAnimationListener
{
    void onAnimateIn(View view, int time, float scale);
    void onAnimateOut(View view, int time, float scale);
}
