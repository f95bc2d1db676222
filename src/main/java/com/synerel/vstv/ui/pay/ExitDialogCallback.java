/*
 * Finishes PayActivity for any clicked button code other than 2. Code 2 leaves the page open.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.vstv.view.DialogHelper;

class ExitDialogCallback
  implements DialogHelper.ButtonCallback
{
  final PayActivity activity;

  ExitDialogCallback(PayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onButtonClick(String text, int buttonCode)
  {
    if (buttonCode != 2) {
      this.activity.finish();
    }
  }
}
