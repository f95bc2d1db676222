/*
 * Starts AddressModifyActivity from the adapter's context when the manage row at the end of the
 * address list is clicked.
 */
package com.synerel.vstv.ui.pay.adapter;

import android.view.View;

import com.synerel.vstv.ui.user.AddressModifyActivity;

class ManagerAddressClickListener implements View.OnClickListener {
    final OrderCreateRecyclerViewAdapter adapter;

    ManagerAddressClickListener(OrderCreateRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AddressModifyActivity.start(250, adapter.context);
    }
}
