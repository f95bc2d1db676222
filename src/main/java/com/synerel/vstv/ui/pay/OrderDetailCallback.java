/*
 * Opens the order detail screen from the pay success page once the order detail request returns,
 * then finishes the success activity. Only the first order in the returned array is used. A null
 * or empty array, or a request failure, shows a close dialog instead and keeps the success page
 * open. The loading dialog is dismissed first on every path.
 */
package com.synerel.vstv.ui.pay;

import android.content.Context;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.user.UserOrderDetailActivity;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class OrderDetailCallback
  implements APIUtils.APICallback
{
  final PaySuccessActivity activity;
  final Context context;
  
  OrderDetailCallback(PaySuccessActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }
  
  @Override
	public void onSuccess(Object ob)
  {
    LoadingDialogHelper.dismiss2();
    OrderInfo[] infos = (OrderInfo[])ob;
    OrderInfo info = null;
    if ((infos != null) && (infos.length > 0)) {
      info = infos[0];
    }
    if (info == null)
    {
      DialogUtils.showCloseDialog(this.context, R.string.fail_to_get_data);
      return;
    }
    UserOrderDetailActivity.start(this.context, info, 0);
    this.activity.finish();
  }
  
  @Override
	public void onFailed(ParamEntry error)
  {
    LoadingDialogHelper.dismiss2();
    DialogUtils.showCloseDialog(this.context, error);
  }
}
