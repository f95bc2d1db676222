/*
 * Serializable page of plate brand items, with a total count and a featured recommendation entry
 * in ad_info.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.FeaturedRecommendInfo;
import com.synerel.vstv.data.model.PlateItemInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 品牌列表
 */
public class GetPlateBrandListResponse implements Serializable {

    public ArrayList<PlateItemInfo> brands;
    public int total;
    public FeaturedRecommendInfo ad_info;
}
