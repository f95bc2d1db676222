/*
 * Handles the detail reply for one channel and hands its plate list to the display fragment. On
 * failure it logs the page index, channel id and type, and forwards the error to the fragment.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.data.response.ChannelDetailResponse;
import com.synerel.vstv.utils.Logger;

class ChannelDetailCallback implements APIUtils.APICallback {

    final MainDisplayFragment fragment;
    final ChannelInfo info;

    ChannelDetailCallback(MainDisplayFragment fragment, ChannelInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onSuccess(Object data) {
        final ChannelDetailResponse response = (ChannelDetailResponse) data;
        // The list is stored on the channel info before the fragment loads it, so the channel
        // keeps its plates after this reply is handled.
        info.plateList = response.list;
        fragment.loadPlates(response.list);
    }

    @Override
    public void onFailed(ParamEntry error) {
        // Each %d needs an integer argument, so pageIndex, id and type must stay integer types or
        // the format call throws.
        Logger.debug(String.format("%d get channel fail %d, type = %d",
                fragment.pageIndex, info.id, info.type));
        fragment.onDataFailed(error);
    }
}
