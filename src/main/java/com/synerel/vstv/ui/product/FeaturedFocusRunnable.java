/*
 * Runnable that calls requestFocus on the button supplied at construction whenever it runs, so the
 * focus request can be deferred by posting it.
 */
package com.synerel.vstv.ui.product;

import android.widget.Button;

class FeaturedFocusRunnable implements Runnable {
    final FeaturedDetailActivity activity;
    final Button button;

    FeaturedFocusRunnable(FeaturedDetailActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run() {
        button.requestFocus();
    }
}
