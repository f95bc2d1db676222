/*
 * One item inside a plate, whose name, vip price and discount can arrive under different keys.
 * getName, getVipPrice and getAgio each walk a fixed fallback order over those fields and the
 * nested goodInfo and brand objects. fixSelf rewrites the time strings into seconds once.
 */
package com.synerel.vstv.data.model;

import com.synerel.vstv.utils.TimeUtils;

import java.io.Serializable;

public class PlateItemInfo implements Serializable {
	
	/**
	 * Only agio is read from this, as the last fallback in getAgio.
	 */
	private static class BrandAddInfo implements Serializable {
		
		public String	agio;
	}
	
	public int											plate_id;
	
	/**
	 * 商品ID或者品牌ID
	 */
	public int											product_id;
	private String									name;							// 商品名 或者 品牌名
																														
	public int											type;							// 0 推荐品牌 1 推荐商品
																														
	public int											vip_product_id;
	
	public String										image;						// 推荐图或者 品牌logo
																														
	public int		brand_id;
	public int		rank;
	public int		sale_out;
	
	public int vip_brand_id;        // 品牌ID （品牌坑位时用此ID打开品牌）
	
	/**
	 * 是否有360视图 0无，1有
	 */
	public int		is_360	= 0;
	
	public String										agio;
	public String	brand_agio;
	public String										market_price;					// 市面价格
	
	/**
	 * vip的价格， type=1时为vip价格
	 */
	public String										vip_price;
	
	/**
	 * 品牌和商品对应的slogan
	 */
	public String										slogan;
	
	public String										video;							// 有可能是视频
	
	public String										videoId;						// 乐视云的视频id(用于播放视频)
	
	public String										start_time;					// 开始时间
	public String	end_time;						// 结束时间
	
	/**
	 * Set by the first fixSelf call so that later calls skip the conversion.
	 */
	boolean									_fixed					= false;
	public boolean									isNormal			= true;
	
	BrandAddInfo                                   brand;
	
	public ProductAddInfo                                     goodInfo;
	
	private String                                 vipshop_price;
	
	private String                                 product_name;                                        
	
	public String getName() {

		// Returns the first non-null of name, product_name and brand_name, or null. An empty name
		// still wins over product_name.
		if(name!=null)
			return name;
		
		if(product_name!=null)
			return product_name;

		if(brand_name!=null)
			return brand_name;

		
		return null;
	}
	
	public void setName(String name) {
		this.name = name;
	}	
	
	public String brand_name;

	public String getVipPrice() {
		
		// Checks vipshop_price, then vip_price. If neither is set, it returns "" when goodInfo is
		// missing, and otherwise goodInfo.vipshopPrice, which may itself be null.
		if(vipshop_price!=null){
			return vipshop_price;
		}
		
		if(vip_price!=null){
			return vip_price;
		}
		
		if(goodInfo==null){
			return "";
		}
		
		return goodInfo.vipshopPrice;
	}
	
	public String getAgio() {
		
		// agio and brand_agio must be non-empty to win, but goodInfo.agio only needs to be
		// non-null, so an empty goodInfo.agio is returned before brand.agio is checked.
		if(agio!=null && agio.length()>0)
			return agio;		
		
		if(brand_agio!=null && brand_agio.length()>0)
			return brand_agio;
		
		if(goodInfo!=null && goodInfo.agio!=null)
		    return goodInfo.agio;
		
		if(brand!=null && brand.agio!=null)
		    return brand.agio;

		return null;
	}
	
	public PlateItemInfo() {
	}
	
	/**
	 * 将开始和结束时间转换为秒数字符串，只执行一次
	 */
	public void fixSelf() {
		// If parseDateToSeconds returns 1500 for start_time, the field becomes "1500"; a result of
		// 0 keeps the original text. Setting the flag first stops a later call from feeding the
		// converted strings back to the parser.
		if ( !_fixed ) {
			_fixed = true;
			long t_start = TimeUtils.parseDateToSeconds( start_time );
			long t_end = TimeUtils.parseDateToSeconds( end_time );
			if ( t_start != 0 )
				start_time = t_start + "";
			if ( t_end != 0 )
				end_time = t_end + "";
		}
	}
	
}
