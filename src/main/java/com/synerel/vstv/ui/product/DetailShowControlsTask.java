/*
 * Restarts playback from the first section by calling playSection with index 0.
 */
package com.synerel.vstv.ui.product;

class DetailShowControlsTask implements Runnable {
    final ChoiceProductDetailActivity activity;

    DetailShowControlsTask(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playSection(0);
    }
}
