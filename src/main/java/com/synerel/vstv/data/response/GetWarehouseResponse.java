/*
 * Maps a province code to a warehouse key and area code; MagicDataResponse embeds it.
 */
package com.synerel.vstv.data.response;

/**
 * 根据省份code返回仓库key
 */
public class GetWarehouseResponse {
    public String privince;
    public String warehouse;
    public String area_code;
}
