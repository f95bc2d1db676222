/*
 * Channel request fields: a service string that starts empty, and a channel id.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class ChannelCommingParam extends AppBaseParam {
	public String service = "";
	public String channel_id;
}
