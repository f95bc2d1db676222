/*
 * Routes the user after an order query, then finishes the current activity whether the call
 * succeeded or failed. With more than one order it opens the order list, with exactly one it opens
 * that order's detail, and with null or empty it opens nothing.
 */
package com.synerel.vstv.ui.product.fragment;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderInfo;
import com.synerel.vstv.ui.user.UserOrderDetailActivity;
import com.synerel.vstv.ui.user.UserOrderListActivity;
import com.synerel.vstv.view.LoadingDialogHelper;

class OrderResultCallback implements APIUtils.APICallback {
    final PurchaseBaseFragment fragment;

    OrderResultCallback(PurchaseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialogHelper.dismiss();
        // A result that is not an OrderInfo array throws ClassCastException here.
        OrderInfo[] orderList = (OrderInfo[]) result;
        if (orderList != null) {
            if (orderList.length > 1) {
                UserOrderListActivity.startUserOrderList(fragment.getActivity());
            } else if (orderList.length == 1) {
                UserOrderDetailActivity.startUserOrderDetail(fragment.getActivity(), orderList[0].orderSn, -1);
            }
        }
        fragment.getActivity().finish();
    }

    @Override
    public void onFailed(ParamEntry error) {
        LoadingDialogHelper.dismiss();
        fragment.getActivity().finish();
    }
}
