/*
 * Groups plates into two lists, plist and blist, where each InnerPlateInfo entry carries its plate
 * id, a total count and arrays of product and brand items.
 */
package com.synerel.vstv.data.response;

import com.synerel.vstv.data.model.PlateItemInfo;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class NormalProductMultiListResponse {

    public static class InnerPlateInfo {
        public PlateItemInfo[] products;
        public PlateItemInfo[] brands;
        public int plateId;
        public int total;
    }

    public ArrayList<InnerPlateInfo> plist;
    public ArrayList<InnerPlateInfo> blist;
}
