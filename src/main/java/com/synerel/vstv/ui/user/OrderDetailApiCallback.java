/*
 * Handles the order-detail response. It dismisses the loading dialog, stores the first OrderInfo
 * on the activity, binds and refreshes the views, and shows the pay type when one is present. It
 * then hides the focus indicators and queues OrderDetailRefreshTask, which scrolls to the top and
 * calls loadData. A failure only dismisses the dialog.
 */
package com.synerel.vstv.ui.user;

import android.view.View;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.LoadingDialogHelper;

class OrderDetailApiCallback implements APIUtils.APICallback {
    final UserOrderDetailActivity activity;

    OrderDetailApiCallback(UserOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        LoadingDialogHelper.dismiss2();
        // The data must be a non-empty OrderInfo array; only element 0 is used.
        OrderInfo[] infos = (OrderInfo[]) data;
        activity.orderInfo = infos[0];
        activity.bindOrderInfo();
        activity.refreshViews();
        if (!StringUtils.isEmptyOrZero(activity.orderInfo.payTypeName)) {
            activity.payTypeText.setText(activity.orderInfo.payTypeName);
        }
        activity.focusView.setVisibility(View.INVISIBLE);
        FocusView.hideCurrent();
        // A zero delay still runs the task on a later message-loop turn, after the views bound
        // above have been updated.
        activity.scrollView.postDelayed(new OrderDetailRefreshTask(this), 0);
    }

    @Override
    public void onFailed(ParamEntry errorInfo) {
        LoadingDialogHelper.dismiss2();
    }
}
