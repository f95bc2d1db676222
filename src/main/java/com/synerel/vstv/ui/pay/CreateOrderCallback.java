/*
 * Handles the order creation response for OrderCreateActivity. When at least one order comes back,
 * it posts a cart refresh event and refreshes the cart count. It then opens PayActivity for a
 * single order, or the user order list for several, and closes the create screen in both cases. A
 * null or empty result only shows a toast and keeps the screen open. A request failure shows the
 * error as a toast.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.shop.CartCounter;
import com.synerel.vstv.ui.user.UserOrderListActivity;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class CreateOrderCallback implements APIUtils.APICallback {
    final OrderCreateActivity activity;

    CreateOrderCallback(OrderCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object ob) {
        LoadingDialogHelper.dismiss2();
        OrderInfo[] infos = (OrderInfo[]) ob;

        if ((infos != null) && (infos.length > 0)) {
            de.greenrobot.event.EventBus.getDefault().post(new Event.RefreshCartInfo());
            CartCounter.getInstance().refreshCount();
            if (infos.length == 1) {
                PayActivity.start(activity, infos[0], -1,
                        3);
            }
            else {
                UserOrderListActivity.startUserOrderList(activity);
            }
            activity.finish();
        } else {
            ToastUtils.show("创建订单异常，请稍后重试");
        }
    }

    @Override
    public void onFailed(ParamEntry error) {
        LoadingDialogHelper.dismiss2();

        DialogUtils.showToast(error);
    }


}
