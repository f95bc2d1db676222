/*
 * Serializable detail record for a product with several sale items. Product-wide fields sit at the
 * top level: name, brand, images, size table, 360 data and sale window. sale_props holds one
 * SaleProperties per item, each with its own mid, prices, preview images, sn and SizeItem list.
 * saleProductIndex picks the current item, and BaseProductDetail.getProductDetail reads that item
 * for id, price, slogan, image, sn and the anti-brush flag.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

/**
 * 一般商品的属性描述
 */
public class NormalProductDetail implements Serializable {
	
	public String		qrurl;																			// 详情网页url
																																		
	/**
	 * BaseProductDetail reads this field, not qrurl, for the detail-page url.
	 */
	public String		QRUrl;
	
	public String		product_name;													// 商品名称
																																		
	public String		v_spu_id;															// 商品id
																																		
	public boolean		is_sold_out;													// 售罄状态
																																		
	public String		market_price;														// 市场价
																																		
	public String		vipshop_price;													// 售价
																																		
	public String		brand_id;															// 品牌id
																																		
	public String		brand_store_name;											// 品牌名称
																																		
	public String		brand_store_en_name;									// 品牌
																																		
	public String		brand_store_sn;
	
	/**
	 * Index into sale_props, 0 unless set. If it falls outside the array, getProductDetail's
	 * lookup throws and that method returns null.
	 */
	public int saleProductIndex;
	public SaleProperties[]	sale_props;														// 商品item
																																		
	public ItemProperties[]	item_properties;									// 商品属性
																																		
	public String		aboutus_url;													// 关于我们
																																		
	public String		size_table_html;											// 尺码信息
	
	public String small_image;
	
	public String		brand_name;
	
	public String[]	detail_images;												// 商品大图
																																		
	public String		wash_use_info;												// 使用方法
																																		
	public String		free_freight_charge;									// 免运费条件
																																		
	public int		is_360;																	// 360照片指令
																																		
	public String		url_360;															// 360网址
																																		
	public boolean		is_haitao;														// 是否海淘
																																		
	public boolean		independent;													// 独立页面
																																		
	public boolean is_fav;
																																		
	public boolean is_supply_return;										// 为false不支持7天退货
	public String sell_time_from;												//抢购开始时间
	public String sell_time_to;													//抢购结束时间
	
	
	/**
	 * One sale item. Its vipshop_price becomes the mapped price, and any non-zero is_anti_brushed
	 * turns on the mapped anti-brush flag.
	 */
	public static class SaleProperties implements Serializable {
		
		public String	mid;
		
		public String	market_price;
		
		public String	vipshop_price;
		
		public String	goods_name;
		
		public String	color_image;
		
		public String	color;
		
		public SizeItem[]	size;													// 商品的尺码，根据size来选择尺码
		
		public String[]		preview_images;									// 商品大图
		
		public int is_anti_brushed;
		public String sn;
		public String agio;
		
	}
	
	/**
	 * Name-value attribute pair, with prop_index kept as text.
	 */
	public static class ItemProperties implements Serializable {
		
		public String	name;
		
		public String	value;
		
		public String	prop_index;
	}
	
	/**
	 * One size of a sale item with its own prices, sku id and stock, all held as strings.
	 */
	public static class SizeItem implements Serializable {
		
		public String	m_status;
		
		public String	market_price;
		
		public String	size_id;
		
		public String	size_table_id;
		
		public String	size_name;
		
		public String	vipshop_price;
		
		public String	v_sku_id;
		
		public String	stock;
	}
}
