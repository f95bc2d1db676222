/*
 * Serializable detail record for a product whose purchase data sits in productFromGoodsApi and
 * whose media is split into typed Section entries. BaseProductDetail takes the default image from
 * a type-2 section's carousel, and the price, goods id and sn from productFromGoodsApi.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class ProductDetail implements Serializable
{
    
    public String QRUrl;
    
    public String slogan;
    
    public Section[] section;
    
    public long vipProductId;
    
    public ProductPurchaseDetail productFromGoodsApi;
    
    public String size_table_html;
    
    public String productName;
    
    /**
     * One media section. carousel is the string array whose first element findDefaultImgUrl checks
     * when type is 2.
     */
    public static class Section implements Serializable
    {
        
        public String carousel[];
        
        public String gif;
        
        public int type;
        
        public String name;
        
        public String image;
        
        public String videoId;
        
        public String video;
        
        public String section_image;
        
        public String rankss;
        
        public String duration;
        
    }
    
    /**
     * Purchase data in which prices are floats and sell times are longs, unlike the string prices
     * in the sale-item models.
     */
    public static class ProductPurchaseDetail implements Serializable
    {
        
        public float marketPrice;
        
        public long sellTimeFrom;
        
        public String agio;
        
        public int buyNumMax;
        
        public float vipshopPrice;
        
        public String gid;
        
        public int saleStyle;
        
        public String sn;// 商品sn号,
    
        public boolean isHiTao;// 海淘标记,
    
        public long sellTimeTo;
        
        public String brandName;
        
        public String overseasCode;// 国际码,
        
        public boolean independent;// 独立页面参数,
        
        public int deliveryTime;// 发货时间,
        
        public String brandId;// 商品品牌id,
        
        public String channelFeature;// 频道,
        
        public int buyNumMin;
        
        public String[] descriptions;
        
        public boolean state;
        
        public String name;
        
        public String vendorProductId;// 供应商id,
        
    }
    
    public String getSN()
    {
        // Returns null, not throwing, when productFromGoodsApi is absent.
        return productFromGoodsApi == null ? null : productFromGoodsApi.sn;
    }
}
