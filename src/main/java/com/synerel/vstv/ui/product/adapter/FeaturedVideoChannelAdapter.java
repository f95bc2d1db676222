/*
 * Lists video channels and marks one as playing: the row whose position equals selectedPosition4
 * shows the playing tag. onBindViewHolder draws the marker as rows are bound. setSelectedPosition
 * and the Event.OnVideoChannelSelectPosEvent handler move it only on rows already laid out, found
 * with findViewHolderForLayoutPosition. Rows that are not laid out get their look from their next
 * bind. Row backgrounds depend on both the playing mark and focus.
 */
package com.synerel.vstv.ui.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.R;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.data.model.FeaturedVideoInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.TVImageView;

/**
 * 热映专场类目
 * 
 */
public class FeaturedVideoChannelAdapter extends BaseRecycleViewAdapter {
    /**
     * Position of the playing channel: 0 by default and after each accepted setVideos.
     */
    int selectedPosition4 = 0;
    private FeaturedVideoInfo[] videos;
    private RecyclerView recyclerView;

    public FeaturedVideoChannelAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.featured_video_list_item, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        holder.itemView.setFocusable(true);
        holder.itemView.setClickable(true);
        final FeaturedVideoInfo videoItem = (FeaturedVideoInfo) videos[position];
        TextView indexTxt = ((TextView) (holder.getView(R.id.video_name)));
        TextView desTxt = ((TextView) (holder.getView(R.id.video_des)));
        TextView playingTag = ((TextView) (holder.getView(R.id.video_playing_tag)));
        TVImageView image = (TVImageView) holder.getView(R.id.image_view);
        // Bind gives the playing row gray_transparent, whereas moving the marker later uses
        // bg_deep_blue or app_main depending on focus.
        if (position == selectedPosition4) {
            playingTag.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.gray_transparent));
        } else {
            playingTag.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // Channel numbers are 1-based, so position 0 is labelled with 1.
        indexTxt.setText("唯品" + (position + 1) + "台");
        if (!StringUtils.isEmptyOrZero(videoItem.title))
            desTxt.setText(videoItem.title);
        else
            desTxt.setText("");

        image.setTag(position);
        // No load callback is passed here, unlike the other adapters.
        image.loadImage(videoItem.videoImageUrl, R.drawable.place_holder_featured_video_list);

        // New listeners are created on each bind, capturing this row's item and position.
        holder.itemView.setOnClickListener(new FeaturedVideoClickListener(this, videoItem, position));
        holder.itemView.setOnFocusChangeListener(new FeaturedVideoFocusListener(this, holder, desTxt, position));
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.length;
    }

    public void setVideos(FeaturedVideoInfo[] videos) {
        // Null or empty input is ignored; accepted data resets the playing row to the first
        // channel.
        if (videos == null || videos.length == 0) {
            return;
        }
        selectedPosition4 = 0;
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void requestSelectedFocus() {
        recyclerView.scrollToPosition(selectedPosition4);
        RecycleViewHolder holder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition4);
        // A null holder means the row was not laid out after the scroll request, so nothing
        // receives focus.
        if (holder != null)
            holder.itemView.requestFocus();
    }

    // 将播放中标记从旧位置移到新位置
    public void setSelectedPosition(int playingNewPosition) {
        // The old row's background returns to transparent only if it is not focused, so a focused
        // row keeps its focus look, and its tag is hidden. The new row gets bg_deep_blue when
        // unfocused or app_main when focused, and its tag is shown. Null holders are skipped.
        if (playingNewPosition != this.selectedPosition4) {
            RecycleViewHolder oldPlayingHolder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition4);
            if (oldPlayingHolder != null) {
                if (!oldPlayingHolder.itemView.isFocused()) {
                    oldPlayingHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
                oldPlayingHolder.getView(R.id.video_playing_tag).setVisibility(View.GONE);
            }
            RecycleViewHolder playingHolder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(playingNewPosition);
            if (playingHolder != null) {
                if (!playingHolder.itemView.isFocused()) {
                    playingHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_deep_blue));
                } else {
                    playingHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.app_main));
                }
                playingHolder.getView(R.id.video_playing_tag).setVisibility(View.VISIBLE);
            }
        }
        // Stored even when neither row was laid out, so later binds draw the marker at the new
        // position.
        this.selectedPosition4 = playingNewPosition;
    }

    public void onEventMainThread(Event.OnVideoChannelSelectPosEvent event) {
        if (videos != null && videos.length >= 0) {
            int pos = event.pos;
            // The same colour rules as setSelectedPosition, but nothing happens when pos equals
            // the current position.
            if (pos != selectedPosition4) {
                RecycleViewHolder playingHolder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
                // Both holders are looked up before selectedPosition4 is overwritten, because the
                // old row is found through the old value.
                RecycleViewHolder oldPlayingHolder = (RecycleViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition4);
                selectedPosition4 = pos;
                if (oldPlayingHolder != null) {
                    ((TextView) oldPlayingHolder.getView(R.id.video_playing_tag)).setVisibility(View.GONE);
                    if (!oldPlayingHolder.itemView.isFocused()) {
                        oldPlayingHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                }
                if (playingHolder != null) {
                    ((TextView) playingHolder.getView(R.id.video_playing_tag)).setVisibility(View.VISIBLE);
                    if (!playingHolder.itemView.isFocused()) {
                        playingHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_deep_blue));
                    } else {
                        playingHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.app_main));
                    }
                }
            }
        }
    }
}
