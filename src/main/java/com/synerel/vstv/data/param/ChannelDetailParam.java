/*
 * Channel request fields: service defaults to plate.index, plus a channel id.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class ChannelDetailParam extends AppBaseParam{
	public String service = "plate.index";
	public String channel_id;
	
}
