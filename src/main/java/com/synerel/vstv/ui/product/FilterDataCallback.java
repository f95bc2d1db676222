/*
 * Receives the filter options requested by FilterClickListener. It always closes the loading
 * dialog, then, unless the activity is finishing, shows the popup for the stored filter type or a
 * toast for the error.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.utils.DialogUtils;
import com.synerel.vstv.view.LoadingDialogHelper;

class FilterDataCallback implements APIUtils.APICallback {

    final FilterClickListener clickListener;
    final int filterType;

    FilterDataCallback(FilterClickListener clickListener, final int filterType) {
        this.clickListener = clickListener;
        this.filterType = filterType;
    }

    @Override
    public void onSuccess(Object data) {
        // Dismissing before the finishing check closes the dialog even when the result is dropped.
        LoadingDialogHelper.dismiss();
        if (!clickListener.activity.isFinishing()) {
            clickListener.activity.showFilterPopup(this.filterType, data);
        }
    }

    @Override
    public void onFailed(ParamEntry e) {
        LoadingDialogHelper.dismiss();
        if (!clickListener.activity.isFinishing()) {
            DialogUtils.showToast(e);
        }
    }
}
