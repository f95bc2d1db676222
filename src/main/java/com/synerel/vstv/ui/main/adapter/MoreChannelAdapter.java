/*
 * Shows a list of channels as focusable tiles, each with an image and a name. Clicking a tile
 * passes its ChannelInfo to ChannelClickListener, and focus changes go to
 * MoreChannelFocusListener. The list is taken once in the constructor and read as given.
 */
package com.synerel.vstv.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.ui.adapter.BaseRecycleViewAdapter;
import com.synerel.vstv.utils.RecycleViewHolder;
import com.synerel.vstv.view.HomeItemContainer;
import com.synerel.vstv.view.TVImageView;

import java.util.ArrayList;

public class MoreChannelAdapter extends BaseRecycleViewAdapter{

    /**
     * May be null, in which case getItemCount reports 0.
     */
    ArrayList<ChannelInfo> channels;

    public MoreChannelAdapter(Context context, ArrayList<ChannelInfo> channels) {
        super(context);
        this.channels = channels;
    }
    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.home_more_channel_recycle_item, parent, false);
        v.setFocusable(true);
        ((HomeItemContainer)v).setScale(1.12f);
        return new RecycleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, final int position) {
        final ChannelInfo channelInfo = channels.get(position);
        holder.itemView.setTag(position);
        final TVImageView channeIamge = (TVImageView) holder.getView(R.id.list_item_more_channel_image);
        int margin = (int) context.getResources().getDimension(R.dimen.list_item_margin_bottom);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The same margin goes on all four sides, so neighbouring tiles are separated by twice
        // that amount.
        lp.setMargins(margin,margin,margin,margin);
        channeIamge.loadImage(channelInfo.image_url, R.drawable.placeholder_channel);
        ((TextView) holder.getView(R.id.list_item_more_channel_name)).setText(channelInfo.name);
        // Listeners are replaced on each bind so a recycled holder acts on its current channel.
        holder.itemView.setOnFocusChangeListener(new MoreChannelFocusListener(this));
        holder.itemView.setOnClickListener(new ChannelClickListener(this, channelInfo));
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }
}
