/*
 * Stores the size-table rows returned by the API when they are non-null, and otherwise keeps the
 * earlier rows. It then uses updateSizeButton's result to decide whether sizeHelpButton can take
 * focus. Failures are ignored.
 */
package com.synerel.vstv.ui.product;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;

import java.util.LinkedList;

class NormalProductSizesCallback implements APIUtils.APICallback {
    final NormalProductDetailActivity activity;

    NormalProductSizesCallback(NormalProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null)
            activity.sizeTableRows = (LinkedList) data;
        activity.sizeHelpButton.setFocusable(activity.updateSizeButton());
    }

    @Override
    public void onFailed(ParamEntry errors) {
    }
}
