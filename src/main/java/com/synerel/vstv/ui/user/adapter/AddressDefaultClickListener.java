/*
 * Click handler for an address row's "set as default" action. It records a statistics event and
 * skips rows that are already default. Otherwise it marks the model default before the request,
 * shows a loading dialog, and sends the update; AddressDefaultCallback then dismisses the dialog
 * and confirms or rolls back.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.base.util.ToastUtils;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.view.LoadingDialogHelper;

class AddressDefaultClickListener implements View.OnClickListener {
    final AddressInfo address;
    final AddressListAdapter adapter;
    final int position;

    AddressDefaultClickListener(AddressListAdapter adapter, int i, AddressInfo addressInfo) {
        this.adapter = adapter;
        this.position = i;
        this.address = addressInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        CpEvent.trig("active_viptv_myaddress_default");
        // The adapter, not this object's own flag, decides whether the row is already the default.
        if (adapter.isDefaultAddress(this.position)) {
            ToastUtils.show("此地址已是默认地址");
            return;
        }
        // This is set before the server call because the updated model is what gets sent; failure
        // resets it.
        this.address.isDefault = "true";
        LoadingDialogHelper.show2(this.adapter.context);
        DataService.updateAddress(this.adapter.context, this.address, new AddressDefaultCallback(this));
    }
}
