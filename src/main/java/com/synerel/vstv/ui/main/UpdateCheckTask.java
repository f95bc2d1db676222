/*
 * Runnable that requests version info through DataService.getUpdate unless the main activity is
 * finishing, and routes the reply to UpdateCallback.
 */
package com.synerel.vstv.ui.main;

import com.synerel.vstv.data.DataService;

class UpdateCheckTask implements Runnable {

    final MainActivity activity;

    UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            DataService.getUpdate(activity, new UpdateCallback(this));
        }
    }

}
