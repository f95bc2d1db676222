/*
 * Handles the multi-list reply for a batch of plates and binds its products and brands into the
 * display fragment. Failures go to the fragment's shared result handler.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.PlateInfo;
import com.synerel.vstv.data.response.ProductMultiListResponse;

class PlateMultiListCallback implements APIUtils.APICallback {

    final MainDisplayFragment fragment;
    final PlateInfo[] infos;

    PlateMultiListCallback(MainDisplayFragment fragment, PlateInfo[] infos) {
        this.fragment = fragment;
        this.infos = infos;
    }

    @Override
    public void onSuccess(Object data) {
        // The success counter is raised before binding, so bindItems already sees this reply
        // counted.
        fragment.loadedCount++;
        final ProductMultiListResponse multiListResponse = (ProductMultiListResponse) data;
        fragment.bindItems(infos, multiListResponse.productList, multiListResponse.brandList);
    }

    @Override
    public void onFailed(ParamEntry error) {
        // A failure raises fetchedCount instead of loadedCount before handleLoadResult runs, so
        // the handler sees the updated count.
        fragment.fetchedCount++;
        fragment.handleLoadResult(infos, error);
    }
}
