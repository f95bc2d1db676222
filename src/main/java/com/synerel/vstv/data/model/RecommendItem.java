/*
 * Plain holder for one recommended card entry, with prices kept as strings and two constants
 * giving the product and brand values of recommendType.
 */
package com.synerel.vstv.data.model;

/**
 * Card recommend items.
 */
public class RecommendItem {
    public static final int RECOMMEND_TYPE_PRODUCT = 1;
    public static final int RECOMMEND_TYPE_BRAND = 2;

    public int id;
    public String image;
    public String name;
    public String maxVipshopPrice;
    public String maxMarketPrice;
    public int recommendType;
    public int recommendIdInWh;
}
