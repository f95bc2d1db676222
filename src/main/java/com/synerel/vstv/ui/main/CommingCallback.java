/*
 * Forwards a next-page reply to MainCommingFragment.loadNextPage, and passes null in its place
 * when the request fails.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.ChannelCommingResponse;

class CommingCallback implements APIUtils.APICallback {

    final MainCommingFragment fragment;

    CommingCallback(MainCommingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.loadNextPage((ChannelCommingResponse) data);
    }

    @Override
    public void onFailed(ParamEntry error) {
        // loadNextPage gets null on every failure, so it has to treat null as no data.
        fragment.loadNextPage(null);
    }

}
