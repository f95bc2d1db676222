/*
 * Closes PayActivity when any button of the payment timeout dialog is clicked, reaching the
 * activity through the parent listener.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.vstv.view.DialogHelper;

class TimeoutDialogCallback
  implements DialogHelper.ButtonCallback
{
  final CountDownTimeoutListener parent;

  TimeoutDialogCallback(CountDownTimeoutListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onButtonClick(String text, int buttonCode)
  {
    this.parent.activity.finish();
  }
}
