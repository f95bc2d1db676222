/*
 * Handles the server answer to the cart-time extension that checkout starts, and closes the
 * loading dialog in both outcomes.
 */
package com.synerel.vstv.ui.shoppingcart.presenter;

import com.google.gson.Gson;
import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.common.ParseClass;
import com.synerel.vstv.ui.pay.OrderCreateActivity;
import com.synerel.vstv.view.DialogHelper;
import com.synerel.vstv.view.LoadingDialogHelper;

class PayCallback implements APIUtils.APICallback {
    final ShoppingCartPresenterImpl presenter;

    PayCallback(ShoppingCartPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object what) {
        LoadingDialogHelper.dismiss2();
        String result = (String) what;
        ParseClass<Object> parseClass;
        Gson gson = new Gson();
        // Empty or zero responses stop here, before Gson parsing.
        if (StringUtils.isEmptyOrZero(result)) {
            return;
        }
        parseClass = gson.fromJson(result, new ParseClassTypeToken(this).getType());
        if (parseClass == null) {
            return;
        }
        // Only code 200 goes on: the shared count-down restarts from "1200" and the order-creation
        // screen opens with 320 from the presenter's context.
        if (parseClass.code == 200) {
            CartCountDownManager.getInstance().startCountDown("1200");
            OrderCreateActivity.start(presenter.context, 320);
        }
    }

    @Override
    public void onFailed(ParamEntry paramEntry) {
        LoadingDialogHelper.dismiss2();
        // A failure with no message text only closes the loading dialog; otherwise the text is
        // shown in a confirm dialog.
        if (!StringUtils.isEmptyOrZero(paramEntry.getText())) {
            DialogHelper.showConfirmDialog(presenter.context, "提示", paramEntry.getText(), "知道了", null, true, null);
        }
    }
}
