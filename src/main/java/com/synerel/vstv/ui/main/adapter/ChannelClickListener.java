/*
 * Handles a click on one channel row: logs the channel name and posts an Event.ShowSubChannel
 * carrying that row's ChannelInfo on the default EventBus, then calls LoadingDialogHelper.show2
 * with the adapter's context and FocusView.hideCurrent.
 */
package com.synerel.vstv.ui.main.adapter;

import android.view.View;

import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.FocusView;
import com.synerel.vstv.view.LoadingDialogHelper;

import de.greenrobot.event.EventBus;

class ChannelClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so each row needs its own listener instance.
     */
    final ChannelInfo info;
    final MoreChannelAdapter adapter;

    ChannelClickListener(MoreChannelAdapter adapter, ChannelInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("click... " + info.name);
        EventBus.getDefault().post(new Event.ShowSubChannel(info));
        LoadingDialogHelper.show2(adapter.context);
        FocusView.hideCurrent();
    }
}
