/*
 * Pairs a response fetched earlier with the reply to a second request and passes both to
 * MainCommingFragment.showData.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.ChannelCommingResponse;

class CommingMergeCallback implements APIUtils.APICallback {

    final MainCommingFragment fragment;
    final ChannelCommingResponse prevData;

    CommingMergeCallback(MainCommingFragment fragment, ChannelCommingResponse data) {
        this.fragment = fragment;
        prevData = data;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.showData(prevData, (ChannelCommingResponse) data);
    }

    @Override
    public void onFailed(ParamEntry error) {
        // On failure the earlier response is still passed on, with null standing in for the second
        // part.
        fragment.showData(prevData, null);
    }

}
