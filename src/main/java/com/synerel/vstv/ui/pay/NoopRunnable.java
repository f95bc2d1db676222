/*
 * Runnable holding a PaySuccessActivity reference whose run method performs no action.
 */
package com.synerel.vstv.ui.pay;

class NoopRunnable
  implements Runnable
{
  final PaySuccessActivity activity;

  NoopRunnable(PaySuccessActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run() {}
}
