/*
 * Callback that nav item focus listeners call with the focused item's navIndex.
 */
package com.synerel.vstv.ui.main.adapter;

public interface OnPositionChangedListener {
    void onPositionChanged(int newPosition);
}
