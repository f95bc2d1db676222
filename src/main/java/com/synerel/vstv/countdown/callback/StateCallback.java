package com.synerel.vstv.countdown.callback;

/**
 * Start and end of a piece of work, e.g. a load that shows a loading indicator while it runs.
 */
public interface StateCallback {
    void onReady();

    void onDone();
}
