/*
 * Receives the fetched size chart as rows of strings, stores it on the fragment and reveals the
 * size-chart button.
 */
package com.synerel.vstv.ui.product.fragment;

import android.view.View;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;

import java.util.LinkedList;

class SizeChartCallback implements APIUtils.APICallback {
    final PurchaseFragment fragment;

    SizeChartCallback(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result keeps any chart already stored, the button shows only when a chart exists,
        // and a failure changes nothing.
        if (result != null) {
            fragment.sizeChart = (LinkedList<LinkedList<String>>) result;
        }
        if (fragment.sizeChart != null) {
            fragment.sizeChartButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(ParamEntry error) {
    }
}
