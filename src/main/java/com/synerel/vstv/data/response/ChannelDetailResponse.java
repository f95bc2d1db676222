/*
 * Wraps the array of plates returned for one channel.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.PlateInfo;

public class ChannelDetailResponse {
    public PlateInfo[] list;
}
