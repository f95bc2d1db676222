/*
 * Serializable featured-product record. It combines the product's prices, discount and image with
 * its brand-store fields, the sale state in sale_out, a start and end time, and availability
 * flags.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class FeaturedProductInfo implements Serializable{
	
	public String agio;
	public String image;
	public long product_id;
	public String product_name;
	public int product_sales_type;
	public String market_price;
	public String vipshop_price;
	
	////////brand相关数据
	public String brand_store_sn;
	public String brand_store_name;	
	public String brand_store_en_name;	
	public long brand_id;
	
	/**
	 * 
	 * 0:非抢购
	 1:抢购
	 2:限时在销
	 3:即将开售
	 4:常态在销
	 * */
	public int sale_out;
	public long start_time;
	public long end_time;
	public int is_360;
	public boolean is_haitao;
	public boolean is_salable;
	public boolean is_in_stock;
	
	/**
	 * Prints every field in declaration order. String fields are wrapped in single quotes and the
	 * others are not, so a null name prints as product_name='null' and a zero brand id prints as
	 * brand_id=0.
	 */
	@Override
	public String toString() {
		return "FeaturedProductInfo{" + "agio='" + agio + '\'' + ", image='" + image + '\'' + ", product_id="
				+ product_id + ", product_name='" + product_name + '\'' + ", product_sales_type=" + product_sales_type
				+ ", market_price='" + market_price + '\'' + ", vipshop_price='" + vipshop_price + '\''
				+ ", brand_store_sn='" + brand_store_sn + '\'' + ", brand_store_name='" + brand_store_name + '\''
				+ ", brand_store_en_name='" + brand_store_en_name + '\'' + ", brand_id=" + brand_id + ", sale_out="
				+ sale_out + ", start_time=" + start_time + ", end_time=" + end_time + ", is_360=" + is_360
				+ ", is_haitao=" + is_haitao + ", is_salable=" + is_salable + ", is_in_stock=" + is_in_stock + '}';
	}
}
