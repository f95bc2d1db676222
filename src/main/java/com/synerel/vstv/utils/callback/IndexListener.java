/*
 * Callback that reports a selected index to its listener.
 */
package com.synerel.vstv.utils.callback;

public interface IndexListener {
    public void onSelect(int index);
}
