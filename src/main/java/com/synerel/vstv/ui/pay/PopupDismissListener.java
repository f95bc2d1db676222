/*
 * When the WeixinQrPopup is dismissed, cancels its payService and clears the reference, so a later
 * dismissal finds null and does not cancel again.
 */
package com.synerel.vstv.ui.pay;

import android.widget.PopupWindow;

class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final PayActivity.WeixinQrPopup parent;

  PopupDismissListener(PayActivity.WeixinQrPopup parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onDismiss()
  {
    if (this.parent.payService != null)
    {
      this.parent.payService.cancel();
      this.parent.payService = null;
    }
  }
}
