/*
 * Shows the coming-soon page in a ShowcaseRecyclerView, fetched as two pages. loadCommingData
 * requests page 1 with a CommingCallback, and loadNextPage requests page 2 with a
 * CommingMergeCallback that carries the first response. showData stores the pair and builds a
 * fresh HomeRecycleViewAdapter, or reports failure when both are null. Keys are throttled to one
 * every 300 ms before the recycler and then the adapter see them.
 */
package com.synerel.vstv.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.R;
import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.data.response.ChannelCommingResponse;
import com.synerel.vstv.ui.main.adapter.HomeRecycleViewAdapter;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.ShowcaseRecyclerView;

/**
 * 即将上新页面
 */
public class MainCommingFragment extends MainPageBaseFragment {

    private View rootView;
    private ShowcaseRecyclerView recyclerView;
    private HomeRecycleViewAdapter homeAdapter;
    private ChannelInfo channel;
    /**
     * Both page responses are kept so that setupAdapter can build the adapter from them.
     */
    ChannelCommingResponse firstResponse;
    ChannelCommingResponse secondResponse;
    long lastKeyTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_display_fragment, container, false);
        recyclerView = (ShowcaseRecyclerView) rootView.findViewById(R.id.listView);
        recyclerView.setFocusable(false);
        context = getActivity();
        bindViews(recyclerView, rootView.findViewById(R.id.page_loading_layout));
        // Only the fragment at page index 0 loads on creation; the others show a delayed loading
        // state.
        if (pageIndex == 0) {
            loadCommingData();
        } else {
            showLoadingDelayed();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // With recyclerView cleared, a response that arrives after the view is destroyed makes
        // setupAdapter return without building anything.
        rootView = null;
        recyclerView = null;
        homeAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void reloadData() {
        Logger.debug("reload data");
        // Does nothing until onDataEvent has supplied a channel.
        if (channel != null) {
            loadCommingData();
        }
    }

    @Override
    public void onDataEvent(ImageItem event) {
        // Assumes that the event data is a ChannelInfo; any other type throws ClassCastException.
        channel = (ChannelInfo) event.data;
    }

    void loadCommingData() {
        showLoading();
        DataService.getChannelComming(context, 1, new CommingCallback(this));
    }

    void loadNextPage(ChannelCommingResponse firstResponse) {
        DataService.getChannelComming(context, 2, new CommingMergeCallback(this, firstResponse));
    }

    void showData(ChannelCommingResponse firstResponse, ChannelCommingResponse secondResponse) {
        // The page counts as failed only when both responses are null; a single null response is
        // still shown.
        if (firstResponse == null && secondResponse == null) {
            onDataFailed((ParamEntry) null);
        } else {
            this.firstResponse = firstResponse;
            this.secondResponse = secondResponse;
            setupAdapter();
        }
    }

    void setupAdapter() {
        if (recyclerView == null) {
            return;
        }
        onDataLoaded(true);
        homeAdapter = new HomeRecycleViewAdapter(context, this, recyclerView);
        homeAdapter.setFocusView(focusView);
        recyclerView.enableLineOffset();
        recyclerView.setAdapter(homeAdapter);
        homeAdapter.setComingData(firstResponse, secondResponse);
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        boolean result = true;
        long currentTime = TimeUtils.getServerTimeMillis();
        // Drops a key that comes within 300 ms of the last handled one and reports it as consumed.
        // With the last key at 5,000 ms, a key at 5,250 is ignored and lastKeyTime stays
        // unchanged, so one at 5,320 is handled. A clock that goes backwards never blocks keys.
        if (currentTime >= lastKeyTime && currentTime - lastKeyTime < 300L) {
            Logger.debug("ignore key press");
            return result;
        }
        lastKeyTime = currentTime;
        // Returns false only when neither the recycler nor the adapter takes the key, leaving it
        // to the caller.
        if (recyclerView == null || !recyclerView.onKeyDown(keyCode, event)) {
            if (homeAdapter == null || !homeAdapter.dispatchKey(keyCode, event)) {
                result = false;
            }
        }
        return result;
    }
}
