/*
 * Gives initial focus on PayActivity to a pay method view. The first flagged entry in
 * payTypeAvailable wins, with index 0 checked before index 1. Nothing gets focus when neither flag
 * is set or the matching view is missing.
 */
package com.synerel.vstv.ui.pay;

import android.view.View;

import com.synerel.vstv.R;

class FocusPayMethodRunnable
  implements Runnable
{
  final PayActivity activity;

  FocusPayMethodRunnable(PayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    if (this.activity.payTypeAvailable[0])
    {
      View weixinView = this.activity.findViewById(R.id.pay_activity_pay_weixin);
      if (weixinView != null) {
        weixinView.requestFocus();
      }
    }
    else if (this.activity.payTypeAvailable[1])
    {
      View cashView = this.activity.findViewById(R.id.pay_activity_pay_at_home_money);
      if (cashView != null) {
        cashView.requestFocus();
      }
    }
  }
}
