/*
 * Handles the normal product list reply for a batch of plates and binds it into the display
 * fragment. Failures go to the same handler that PlateMultiListCallback uses.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.PlateInfo;
import com.synerel.vstv.data.response.NormalProductMultiListResponse;

class PlateNormalListCallback implements APIUtils.APICallback {

     final MainDisplayFragment fragment;
     final PlateInfo[] infos;

    PlateNormalListCallback(MainDisplayFragment fragment, PlateInfo[] infos) {
        this.fragment = fragment;
        this.infos = infos;
    }

    @Override
    public void onSuccess(Object data) {
        // loadedCount is raised before bindNormalProducts runs, so the binding code sees this
        // reply counted.
        fragment.loadedCount++;
        final NormalProductMultiListResponse normalProductMultiListResponse = (NormalProductMultiListResponse) data;
        fragment.bindNormalProducts(infos, normalProductMultiListResponse);
    }

    @Override
    public void onFailed(ParamEntry error) {
        // A failure raises fetchedCount rather than loadedCount, then passes the plates and error
        // to handleLoadResult.
        fragment.fetchedCount++;
        fragment.handleLoadResult(infos, error);
    }
}
