/*
 * Click handler whose onClick has no body, so clicks on the view it is set on change nothing.
 */
package com.synerel.vstv.ui.product;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final NormalProductListActivity activity;

    EmptyClickListener(NormalProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
