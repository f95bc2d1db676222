/*
 * Flat Serializable record for one product or brand tile: ids, image and video references, prices
 * kept as strings, rank and flags, with type telling the two kinds apart.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    public int plate_id;
    public int product_id;
    public String image;
    public String product_name;
    public String vipshop_price;
    public String market_price;
    public String agio;
    public int rank;
    public String video;
    // 是否支持 vr 模式 1为支持， 0为不支持
    public int is_360 = 0;
    public int type; // 1:product 2:brand
    public int vip_product_id;

    public String slogan;
    public String name;
    public int sale_out;
    public ProductAddInfo goodInfo;
    public String vipshopPrice;
}
