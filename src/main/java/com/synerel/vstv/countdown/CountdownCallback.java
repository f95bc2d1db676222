package com.synerel.vstv.countdown;

import com.synerel.vstv.countdown.callback.StateCallback;

/**
 * Lifecycle hooks of a screen that runs a countdown: ready and done, plus pause, resume and a
 * final reset when the screen goes away.
 */
public interface CountdownCallback extends StateCallback {
    void onPause();

    void onResume();

    void onReset();
}
