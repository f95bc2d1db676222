/*
 * Click handler for the video's play/pause control. It flips playback, swaps the icon to the
 * opposite state and reports the new state in an analytics event with a JSON payload.
 */
package com.synerel.vstv.ui.product.adapter;

import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vstv.R;
import com.synerel.vstv.tracking.JsonBuilder;
import com.synerel.vstv.view.FullScreenVideoView;

class VideoPlayToggleListener implements View.OnClickListener {
    final NormalRecyclerViewAdapter adapter;
    final FullScreenVideoView videoView;
    final ImageView playIcon;

    VideoPlayToggleListener(NormalRecyclerViewAdapter adapter, FullScreenVideoView videoView, ImageView playIcon) {
        this.adapter = adapter;
        this.videoView = videoView;
        this.playIcon = playIcon;
    }

    @Override
    public void onClick(View v) {
        JsonBuilder json = JsonBuilder.create();
        // Both ids are added only when both header fields pass isEmptyOrZero as non-empty;
        // otherwise the payload carries only the status.
        if (!StringUtils.isEmptyOrZero(adapter.headerItem.data) && !StringUtils.isEmptyOrZero(adapter.headerItem.type)) {
            json.addString("goods_id", adapter.headerItem.data);
            json.addString("brand_id", adapter.headerItem.type);
        }
        if (videoView.isPlaying()) {
            // Status records the state after the click: 0 when pausing, 1 when starting.
            json.addString("status", "0");
            videoView.pause();
            playIcon.setBackgroundResource(R.drawable.ic_play_circle_outline_black_24dp);
        } else {
            json.addString("status", "1");
            videoView.start();
            playIcon.setBackgroundResource(R.drawable.ic_pause_circle_outline_black_24dp);
        }
        // Sent after the toggle, so the event fires on every click, whether it pauses or plays.
        CpEvent.trig("active_viptv_detail_360play", json.toJsonString());
    }
}
