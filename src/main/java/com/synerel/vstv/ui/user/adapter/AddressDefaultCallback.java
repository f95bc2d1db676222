/*
 * Handles the server reply to a make-default request. Both outcomes close the loading dialog that
 * AddressDefaultClickListener opened. Success shows a toast and posts the row position on the
 * EventBus; failure rolls back the flag that the listener set early.
 */
package com.synerel.vstv.ui.user.adapter;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

import de.greenrobot.event.EventBus;

class AddressDefaultCallback implements APIUtils.APICallback {
    final AddressDefaultClickListener parent;

    AddressDefaultCallback(AddressDefaultClickListener addressDefaultClickListener) {
        parent = addressDefaultClickListener;
    }

    @Override // com.synerel.vstv.data.common.APIUtils.APICallback
    public void onSuccess(Object result) {
        LoadingDialogHelper.dismiss2();
        ToastUtils.show("已修改默认地址");
        EventBus.getDefault().post(new Event.AddressInfoUpdateChange(parent.position));
    }

    @Override // com.synerel.vstv.data.common.APIUtils.APICallback
    public void onFailed(ParamEntry errorInfo) {
        LoadingDialogHelper.dismiss2();
        // Restores the "true" written before the request so the local model matches the server
        // again.
        parent.address.isDefault = "false";
        DialogUtils.showToast(errorInfo, "暂时无法设置该地址为默认地址");
    }
}
