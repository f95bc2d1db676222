/*
 * Reselects the current section in the detail adapter, passing true, unless the buy-info fragment
 * reports status 2, in which case nothing happens.
 */
package com.synerel.vstv.ui.product;

class DetailPlayTask implements Runnable {
    final ChoiceProductDetailActivity activity;

    DetailPlayTask(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.buyInfoFragment.getStatus() != 2 && activity.buyInfoFragment.getStatus() != 2) {
            activity.detailAdapter.setCurrentSection(activity.currentSection, true);
        }
    }
}
