/*
 * Holds the detail data for one category product: product-level fields plus an array of sale
 * variants, each with its own sizes. BaseProdctDetail.getProductDetail reads the variant at
 * saleProductIndex in sale_props to build the flat detail object.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class CategoryProductDetail implements Serializable {

    /**
     * One size option within a variant, with stock and prices kept as strings.
     */
    public static class SizeItem implements Serializable {
        public String size_name;
        public String size_table_id;
        public String stock;
        public String v_sku_id;
        public String size_id;
        public String vipshop_price;
        public String market_price;
        public String m_status;
    }


    /**
     * One sale variant. getProductDetail reads mid, the first preview image, goods_name,
     * vipshop_price and is_anti_brushed from it.
     */
    public static class SaleProperties implements Serializable {
        public String mid;
        public String agio;
        public String color_image;
        public String color;
        public String[] preview_images;
        public String vipshop_price;
        public String market_price;
        public String goods_name;
        public String sn;
        public SizeItem[] size;
        /**
         * 标记是否抗刷单商品
         */
        public int is_anti_brushed;
    }

    /**
     * A single name and value pair describing the product.
     */
    public static class ItemProperties implements Serializable {
        public String name;
        public String value;
        public String prop_index;
    }

    public String brand_id;
    public String brand_store_sn;
    public String brand_store_name;
    public boolean is_haitao;
    public String product_name;
    public ItemProperties[] item_properties;
    public SaleProperties[] sale_props;
    public String small_image;
    public String free_freight_charge;
    public boolean is_fav;
    public boolean independent;
    public String sell_time_to;
    public String sell_time_from;
    public String v_spu_id;
    public String brand_name;
    public String wash_use_info;
    public boolean is_supply_return;
    public boolean is_sold_out;
    public String vipshop_price;
    public String market_price;
    public String brand_store_en_name;
    public int is_360;
    public String url_360;
    /**
     * getProductDetail copies this into sSizeHtml.
     */
    public String size_table_html;
    public String[] detail_images;
    /**
     * getProductDetail reads this QRUrl field, not the lower-case qrurl.
     */
    public String QRUrl;
    public String aboutus_url;
    public String qrurl;
    /**
     * Must be a valid index into sale_props, for example 0 for the first variant. Otherwise
     * getProductDetail returns null.
     */
    public int saleProductIndex;
}
