/*
 * Click handler for one featured video channel. Every click logs a channel-switch statistics event
 * with the video's title and id. A click on a position other than the adapter's selectedPosition
 * also posts a FeaturedVideoListItemSelect event carrying the position and the video.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.FeaturedVideoInfo;
import com.synerel.vstv.tracking.JsonBuilder;

import de.greenrobot.event.EventBus;

class FeaturedVideoClickListener implements View.OnClickListener {
    final FeaturedVideoChannelAdapter adapter;
    final FeaturedVideoInfo info;
    final int position;

    FeaturedVideoClickListener(FeaturedVideoChannelAdapter adapter, FeaturedVideoInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 统计数据
        CpEvent.trig("active_viptv_channel_switch", JsonBuilder.create().addString("video_name", info.title).addInt("video_id", info.id).toJsonString());
        // 分发点击事件
        if (position != adapter.selectedPosition) {
            // Re-clicking the selected channel still logs the statistic but posts no event.
            EventBus.getDefault().post(new Event.FeaturedVideoListItemSelect(position, info));
        }
    }
}
