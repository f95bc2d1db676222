/*
 * Forwards the save button's click to SetProxyActivity.saveProxy, which stores the proxy and
 * closes the screen.
 */
package com.synerel.vstv.ui.common;

import android.view.View;

class SaveProxyClickListener implements View.OnClickListener {
    final SetProxyActivity activity;

    SaveProxyClickListener(SetProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveProxy();
    }
}
