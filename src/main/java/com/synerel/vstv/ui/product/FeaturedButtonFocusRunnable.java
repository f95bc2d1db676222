/*
 * Runnable that requests focus for the button given to its constructor when run, so the request
 * can be posted and made later.
 */
package com.synerel.vstv.ui.product;

import android.widget.Button;

class FeaturedButtonFocusRunnable implements Runnable {
    final FeaturedDetailActivity activity;
    final Button button;

    FeaturedButtonFocusRunnable(FeaturedDetailActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void run() {
        button.requestFocus();
    }
}
