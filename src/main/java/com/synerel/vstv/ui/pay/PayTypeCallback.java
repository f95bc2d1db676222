/*
 * Receives the pay type list for PayActivity. The response is accepted only when it is non-empty
 * and contains at least one entry whose payType is "8" or "72". In that case the full list is
 * stored on the activity before onPayTypesLoaded runs. Otherwise a finish dialog is shown. A
 * request failure shows a retry dialog that reloads the list or closes the page.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.PayTypeInfo;
import com.synerel.vstv.data.response.PayTypeResponse;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class PayTypeCallback
  implements APIUtils.APICallback
{
  final PayActivity activity;

  PayTypeCallback(PayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
	public void onSuccess(Object ob)
  {
    LoadingDialogHelper.dismiss2();
    PayTypeResponse response = (PayTypeResponse)ob;
    if ((response.payTypes != null) && (response.payTypes.length != 0))
    {
      boolean supported = false;
      for(PayTypeInfo type :response.payTypes){
    	  if("8".equals(type.payType)||"72".equals(type.payType)){
    		  supported = true;
    		  break;
    	  }
      }
      if(!supported){
    	  DialogUtils.showFinishDialog(activity, "该订单不支持TV支付");
    	  return;
      }
      this.activity.payTypes = response.payTypes;
      this.activity.onPayTypesLoaded();
      return;
    }
    DialogUtils.showFinishDialog(this.activity, "无法支付订单");
  }
  
  @Override
	public void onFailed(ParamEntry error)
  {
    LoadingDialogHelper.dismiss2();
    DialogUtils.showRetryDialog(this.activity, "获取订单信息失败", error, new PayTypeRetryCallback(this));
  }
}
