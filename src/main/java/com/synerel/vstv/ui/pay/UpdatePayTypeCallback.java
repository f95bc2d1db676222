/*
 * Handles the reply to a pay type update request for PayActivity, dismissing the loading dialog
 * first. Success requires exactly one response whose result code is 200, which calls
 * finishPayment(false). Any other reply, or a request failure, shows a toast.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.UpdatePayTypeResponse;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class UpdatePayTypeCallback
  implements APIUtils.APICallback
{
  final PayActivity activity;

  UpdatePayTypeCallback(PayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
	public void onSuccess(Object ob)
  {
    LoadingDialogHelper.dismiss2();
    UpdatePayTypeResponse[] responses = (UpdatePayTypeResponse[])ob;
    if (responses != null && responses.length == 1)
    {
      UpdatePayTypeResponse.PayResult response = responses[0].value;
      if ((response != null) && (response.code == 200)) {
        this.activity.finishPayment(false);
      } else {
        // The toast shows the server's msg when a result object came back, and the fixed fallback
        // text only when none did.
        ToastUtils.show(response != null ? response.msg : "设置货到付款异常");
      }
    }
    else
    {
      ToastUtils.show("设置货到付款异常");
    }
  }
  
  @Override
	public void onFailed(ParamEntry error)
  {
    LoadingDialogHelper.dismiss2();
    DialogUtils.showToast(error, "设置货到付款异常");
  }
}
