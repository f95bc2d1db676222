/*
 * Runs when the VIP animation ends. Without a stored warehouse it opens the warehouse screen;
 * otherwise it opens the main screen after a 500 ms delay posted on the VIP view.
 */
package com.synerel.vstv.ui.common;

import com.synerel.vstv.ui.user.WarehouseActivity;
import com.synerel.vstv.view.StartUpVipView;

class VipFinishHandler implements StartUpVipView.AnimFinishListener {
    final LoadingActivity activity;

    VipFinishHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimFinish() {
        if (activity.isVipUser) {
            WarehouseActivity.start(activity);
        } else {
            activity.vipView.postDelayed(new DelayedMainStarter(VipFinishHandler.this), 500);
        }
    }
}
