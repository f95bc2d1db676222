/*
 * When the countdown ends, posts one OrderInfoUpdateChange event carrying the order number and
 * changeTag on the default EventBus, then calls onCountdownFinished. countDownDone makes any later
 * finish callbacks do nothing.
 */
package com.synerel.vstv.ui.user;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.view.CountDownTextView;

class OrderDetailCountDownListener implements CountDownTextView.OnTimerFinishListener {

    final UserOrderDetailActivity activity;

    OrderDetailCountDownListener(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimerFinish() {
        if (!activity.countDownDone) {
            de.greenrobot.event.EventBus.getDefault().post(new Event.OrderInfoUpdateChange(activity.orderInfo.orderSn,activity.changeTag));
            activity.onCountdownFinished();
            // Set last, so the flag is only true once both the event and the activity callback
            // have run.
            activity.countDownDone = true;
        }
    }
}
