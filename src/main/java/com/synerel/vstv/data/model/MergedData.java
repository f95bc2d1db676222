/*
 * Aggregate that holds several responses in one object: a time value, configuration entries,
 * warehouse data, the channel list and an array of channel details.
 */
package com.synerel.vstv.data.model;

import com.synerel.vstv.data.response.ChannelDetailResponse;
import com.synerel.vstv.data.response.ChannelListResponse;
import com.synerel.vstv.data.response.GetWarehouseResponse;

public class MergedData {
	
	public long		time;
	public ConfigList	configList;
	public GetWarehouseResponse	warehouse;
	public ChannelListResponse								channelData;
	public ChannelDetailResponse[]		plateData;
	
	/**
	 * Wraps the ConfigInfo array in an object with a single list field.
	 */
	public static class ConfigList {
		
		public ConfigInfo[]	list;
	}
}
