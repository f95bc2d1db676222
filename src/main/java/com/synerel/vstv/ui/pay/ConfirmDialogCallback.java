/*
 * Dialog button handler for PayActivity that starts the cash payment submission only when the
 * clicked button code equals 1. Other codes do nothing.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.vstv.view.DialogHelper;

class ConfirmDialogCallback
  implements DialogHelper.ButtonCallback
{
  final PayActivity activity;

  ConfirmDialogCallback(PayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onButtonClick(String text, int buttonCode)
  {
    if (buttonCode == 1) {
      this.activity.submitCashPayment();
    }
  }
}
