/*
 * Shows a channel's sub-channels in a VerticalRecyclerView. The page always starts in DATA_DELAY.
 * refreshList, reached through reloadData, builds a MoreChannelAdapter from the channel stored by
 * onDataEvent and marks the page fully loaded. Keys go only to the recycler view, after a 300 ms
 * repeat filter.
 */
package com.synerel.vstv.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.vstv.R;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.ui.main.adapter.MoreChannelAdapter;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.utils.TimeUtils;
import com.synerel.vstv.view.VerticalRecyclerView;

public class MoreChanelsFragment extends MainPageBaseFragment
{
    private View rootView;
	private VerticalRecyclerView recyclerView;
	private ChannelInfo channel;
	private MoreChannelAdapter adapter ;
    long lastKeyTime = 0; //上次接收按键事件的时间，防按键过快


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.home_more_channels_layout, container, false);
        recyclerView = (VerticalRecyclerView)rootView.findViewById(R.id.home_more_channels_RV);
		recyclerView.setFocusable(false);

        context  = getActivity();
        // The root view is the content view and there is no loading view, so the base class's
        // loading and failure text never appears here.
        bindViews(rootView, null);
        // Unlike the other pages, page 0 is delayed as well.
        showLoadingDelayed();

        return rootView;
    }


    @Override
    public void onDestroyView()
    {
    	rootView = null;
        recyclerView = null;
        adapter = null;
        super.onDestroyView();
    }

    
    @Override
    public void reloadData()
    {
        Logger.debug("reload data " + pageIndex);
        refreshList();
    }
    
    
    @Override
    public void onDataEvent(ImageItem data)
    {
        channel = (ChannelInfo) data.data;
    }


    void refreshList()
    {
		// Without a view or a channel nothing is built, and the state stays as it was.
		if(recyclerView == null || channel == null) return;

        onDataLoaded(true);

		adapter = new MoreChannelAdapter(context, channel.subChannels);
		// The layout is prepared from the adapter's item count before the adapter is attached.
		recyclerView.initLayout(4, adapter.getItemCount(), (int) context.getResources().getDimension(R.dimen.vertical_recycler_view_normal_top));
		recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onKey(int keyCode, KeyEvent event)
    {
        long now = TimeUtils.getServerTimeMillis();
        // The repeat window is 300 ms; a clock reading earlier than lastKeyTime lets the key
        // through.
        if(now >= lastKeyTime && now - lastKeyTime < 300)
        {
            Logger.debug("ignore key press");
            return true;
        }
        lastKeyTime = now;
        
        return recyclerView != null && recyclerView.onKeyDown(keyCode, event);
    }
}
