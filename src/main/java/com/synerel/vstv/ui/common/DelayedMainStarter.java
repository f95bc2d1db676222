/*
 * Runnable that opens the main screen through the LoadingActivity held by the given
 * VipFinishHandler.
 */
package com.synerel.vstv.ui.common;

class DelayedMainStarter implements Runnable {
    final VipFinishHandler listener;

    DelayedMainStarter(VipFinishHandler listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.openMainActivity();
    }
}
