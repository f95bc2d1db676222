/*
 * Runs when PayActivity's countdown ends. It posts an order update event with the order serial and
 * list position so subscribers can refresh that order. It then shows a single-button confirm
 * dialog whose callback finishes the activity.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.view.CountDownTextView;
import com.synerel.vstv.view.DialogHelper;

class CountDownTimeoutListener
  implements CountDownTextView.OnTimerFinishListener
{
  final PayActivity activity;

  CountDownTimeoutListener(PayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onTimerFinish()
  {
    de.greenrobot.event.EventBus.getDefault().post(new Event.OrderInfoUpdateChange(this.activity.orderInfo.orderSn, this.activity.position));
    DialogHelper.showConfirmDialog(this.activity, "提示", "支付已超时，请重新购买", this.activity.getResources().getString(R.string.determine), null, false, new TimeoutDialogCallback(this));
  }
}
