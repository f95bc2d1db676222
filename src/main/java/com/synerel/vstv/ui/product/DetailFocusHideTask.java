/*
 * Runnable that disables the image pager and makes it unfocusable, so key focus cannot land on it.
 */
package com.synerel.vstv.ui.product;

class DetailFocusHideTask implements Runnable {
    final ChoiceProductDetailActivity activity;
    DetailFocusHideTask(ChoiceProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imagesPager.setEnabled(false);
        activity.imagesPager.setFocusable(false);
    }
}
