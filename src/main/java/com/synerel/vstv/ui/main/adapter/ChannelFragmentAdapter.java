/*
 * Pager adapter that builds one page fragment per channel entry and caches the live fragments by
 * position so callers can reach them. setChannels rebuilds the entry list, optionally putting a
 * video-ad page first, and notifies the pager. getItem creates the fragment for an entry, and
 * destroyItem drops it from the cache. Because getItemPosition always returns POSITION_NONE, every
 * data change makes the pager recreate all of its pages.
 */
package com.synerel.vstv.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.synerel.sdk.base.util.StringUtils;
import com.synerel.vstv.data.model.ChannelInfo;
import com.synerel.vstv.data.model.ConfigInfo;
import com.synerel.vstv.ui.main.MainDisplayFragment;
import com.synerel.vstv.ui.main.MainFeaturedFragment;
import com.synerel.vstv.ui.main.MainPageBaseFragment;
import com.synerel.vstv.ui.product.fragment.BaseFragment;
import com.synerel.vstv.ui.product.model.ImageItem;
import com.synerel.vstv.utils.Logger;
import com.synerel.vstv.view.TVFocusView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelFragmentAdapter extends FragmentStatePagerAdapter {
	private static boolean debugEnabled = false;
	/**
	 * Holds fragments created by getItem, keyed by pager position, until destroyItem removes them.
	 * It is cleared whenever the channel list is replaced.
	 */
	HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
	private TVFocusView focusView;
	private ArrayList<ImageItem> channelItems;

	public ChannelFragmentAdapter(FragmentManager fm) {
		super(fm);
		channelItems = new ArrayList<ImageItem>();
	}

	public void setFocusView(TVFocusView focusView) {
		this.focusView = focusView;
	}

	/**
	 * Returns null for negative positions and for positions with no live fragment, such as pages
	 * the pager has already destroyed.
	 */
	public Fragment getCachedFragment(int position) {
		Fragment f = null;
		if (position >= 0) {
			if (fragmentCache.containsKey(position)) {
				if (debugEnabled) {
					Logger.debug("get exist fragment " + position + ", in cached = " + fragmentCache.size());
				}
				f = fragmentCache.get(position);
			} else {
				if (debugEnabled) {
					Logger.warn("fail to get cache item " + position + ", in cached = " + fragmentCache.size());
				}
			}
		}
		return f;
	}

	@Override
	public Fragment getItem(int index) {
		Fragment f = null;
		if (index >= 0) {
			String name = null;
			if (debugEnabled) {
				Logger.debug("gen item " + index);
			}
			ImageItem item = channelItems.get(index);
			// Types 2 and 1 both map to a MainDisplayFragment named after the channel, and type 14
			// maps to a MainFeaturedFragment named from the config. Any other type gives null, and
			// nothing is cached for it.
			if (item.type == 2) {
				f = new MainDisplayFragment();
				ChannelInfo channel = (ChannelInfo) item.data;
				name = channel.name;
			} else if (item.type == 1) {
				f = new MainDisplayFragment();
				ChannelInfo channel = (ChannelInfo) item.data;
				name = channel.name;
			} else if (item.type == 14) {
				f = new MainFeaturedFragment();
				name = ((ConfigInfo) item.data).name;
			}
			if (f != null) {
				((BaseFragment) f).setFocusView(focusView);
				fragmentCache.put(index, f);
				((MainPageBaseFragment) f).setup(item, name, index, false);
			}
		}
		return f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With no entries, the pager receives null instead of a fragment.
		if (channelItems.size() == 0) {
			return null;
		}
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragmentCache.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return channelItems.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void setChannels(ConfigInfo config, ArrayList<ChannelInfo> channels) {
		// Nothing changes when both arguments are null. If only one of them is null, the list is
		// still cleared and rebuilt from the other.
		if (config == null && channels == null) {
			return;
		}

		fragmentCache.clear();
		channelItems.clear();
		if (config != null) {
			// The video-ad entry (type 14) is added only when both name and remarks pass
			// isEmptyOrZero and the name is exactly VIDEOAD.
			if (!StringUtils.isEmptyOrZero(config.name) && !StringUtils.isEmptyOrZero(config.remarks)) {
				if (config.name.equals("VIDEOAD")) {
					ImageItem item = new ImageItem(14);
					item.data = config;
					channelItems.add(item);
				}
			}
		}

		if (channels != null) {
			for (ChannelInfo channel : channels) {
				ImageItem item = new ImageItem(channel.type);
				item.data = channel;
				channelItems.add(item);
			}
		}

		notifyDataSetChanged();
	}
}
