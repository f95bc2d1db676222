/*
 * Finishes loading the main page. On success it applies the merged data, wires up the view pager
 * and schedules the nav bar; on failure it shows the load error.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.MergedData;

class MainDataCallback implements APIUtils.APICallback {

    final MainActivity activity;

    MainDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        final MergedData mergedData = (MergedData) data;
        activity.applyMergedData(mergedData);
        activity.bindChannelData(mergedData);
        activity.navBarView.requestFocus();
        activity.viewPager.addOnPageChangeListener(activity.pageChangeListener);
        // The listener, transformer and adapter are all set first. The page 0 sub-fragment is read
        // in a task posted with zero delay, so it runs on a later pass of the main looper, after
        // this method returns.
        activity.viewPager.setPageTransformer(true, activity.new CustomPageTransformer());
        activity.viewPager.setAdapter(activity.channelAdapter);
        activity.viewPager.postDelayed(new FragmentSetterTask(this), 0);
        activity.showNavBarDelayed();
    }

    @Override
    public void onFailed(ParamEntry e) {
        activity.showLoadError(e);
    }
}
