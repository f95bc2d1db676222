/*
 * Runnable that calls the adapter's requestItemFocus when run, so the request can be posted for
 * later.
 */
package com.synerel.vstv.ui.product;

class NormalProductFocusRunnable implements Runnable {
    final NormalProductDetailActivity activity;

    NormalProductFocusRunnable(NormalProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.requestItemFocus();
    }
}
