/*
 * Handles the result of an address fetch for OrderCreateActivity. It first dismisses the loading
 * dialog, then either clears the adapter or fills it with the returned addresses. After either
 * outcome it runs a pending confirm-page track call once, because it clears the activity's
 * pendingTrack flag right after tracking.
 */
package com.synerel.vstv.ui.pay;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.shop.AddressInfoCache;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.LoadingDialogHelper;

/**
* 地址管理
*/
class AddressLoadCallback implements AddressInfoCache.AddressCallback {
    final OrderCreateActivity activity;

    AddressLoadCallback(OrderCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AddressInfo[] info) {
        LoadingDialogHelper.dismiss2();

        // A null array is handled the same way as an empty one.
        if (info == null || info.length == 0) {
            // show you have no address
            activity.adapter.clearItems();
            activity.onAddressEmpty();
        } else {
            // show address
            try {
                activity.adapter.setAddresses(info);
                activity.onAddressLoaded();
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }

        if (activity.pendingTrack) {
            activity.trackConfirmPage();
            activity.pendingTrack = false;
        }
    }

    @Override
    public void onFailed(ParamEntry error) {
        LoadingDialogHelper.dismiss2();

        ToastUtils.show("获取地址信息失败");
    }

}
