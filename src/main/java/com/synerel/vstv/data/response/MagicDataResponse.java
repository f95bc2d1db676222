/*
 * Bundles several payloads in one response: brand and product plate grids, the channel list,
 * per-channel plate data and the warehouse lookup result.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.PlateItemInfo;

import java.util.ArrayList;

public class MagicDataResponse {
    public ArrayList<PlateItemInfo[]> brandList;
    public ArrayList<PlateItemInfo[]> productList;
    public ChannelListResponse channelData;
    public ChannelDetailResponse[] plateData;
    public GetWarehouseResponse warehouse;
}
