/*
 * Applies a checkout amount response to OrderCreateActivity's freight, product total and order
 * total fields. It then enables the commit button only when the address adapter holds at least one
 * item. On failure it disables commit for an empty list and shows a retry dialog, which either
 * reloads the amount or closes the activity. Both paths leave addressSelected false.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.OrderAmountInfo;
import com.synerel.vstv.data.response.GetCheckoutAmountResponse;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.utils.StringUtils2;
import com.synerel.vstv.view.LoadingDialogHelper;

class CheckoutAmountCallback implements APIUtils.APICallback {
    final OrderCreateActivity activity;

    CheckoutAmountCallback(OrderCreateActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(Object ob) {
        LoadingDialogHelper.dismiss2();

        OrderAmountInfo amount = ((GetCheckoutAmountResponse) ob).amount;

        // The fee is formatted before it is tested, so a fee that formats to empty or zero shows
        // the fixed "￥0" text instead.
        if (StringUtils.isEmptyOrZero(StringUtils2.formatPrice(amount.shippingFee))) {
            this.activity.freightText.setText("￥0");
        } else {
        	this.activity.freightText.setText(StringUtils2.formatPrice(amount.shippingFee));
        }
        this.activity.totalOrderPrice.setText(StringUtils2.formatIntPrice(amount.payTotal));
        this.activity.productTotalPrice.setText(StringUtils2.formatIntPrice(amount.goodsTotal));

        // Both branches use the same item-count rule. The selected branch also resets
        // addressSelected so the flag covers only one response.
        if (this.activity.addressSelected) {
            if (this.activity.adapter.getItemCount() == 0) {
                this.activity.setCommitEnabled(false);
            } else {
                this.activity.setCommitEnabled(true);

            }
            this.activity.addressSelected = false;
        } else {
            if (this.activity.adapter.getItemCount() == 0) {
                this.activity.setCommitEnabled(false);
            } else {
                this.activity.setCommitEnabled(true);
            }
        }
    }

    @Override
    public void onFailed(ParamEntry error) {
        LoadingDialogHelper.dismiss2();

        if (this.activity.adapter.getItemCount() == 0) {
            this.activity.setCommitEnabled(false);
        }

        if (this.activity.addressSelected) {
            this.activity.addressSelected = false;
        }

        DialogUtils.showRetryDialog(this.activity, "获取订单价格信息失败",
                error, new CheckoutRetryCallback(this));
    }

   
}
