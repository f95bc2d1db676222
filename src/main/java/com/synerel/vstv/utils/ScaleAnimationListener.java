package com.synerel.vstv.utils;

import android.view.View;

/**
 * Callbacks for scaling a list item in and out, with the item position and scale factor the caller
 * supplies.
 */
public interface ScaleAnimationListener
{
    void onItemFocused(View view, int position, float scale);
    void onItemUnfocused(View view, int position, float scale);
}
