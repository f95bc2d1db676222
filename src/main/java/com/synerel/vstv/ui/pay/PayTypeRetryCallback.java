/*
 * Handles the answer from the pay type retry dialog. True requests the pay types again through the
 * parent's activity, and false finishes that activity.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.vstv.utils.DialogUtils;

class PayTypeRetryCallback
  implements DialogUtils.ResultCallback
{
  final PayTypeCallback parent;

  PayTypeRetryCallback(PayTypeCallback parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onResult(boolean isSuc)
  {
    if (isSuc) {
      this.parent.activity.loadPayTypes();
    } else {
      this.parent.activity.finish();
    }
  }
}
