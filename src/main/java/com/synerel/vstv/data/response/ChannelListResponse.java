/*
 * Wraps the array of channels returned in a channel list.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.ChannelInfo;

public class ChannelListResponse {
    public ChannelInfo[] list;
}
