package com.synerel.vstv.data.model;

public class FeaturedAdItemInfo {
	/*
	 * title 广告标题
	 * content_type 1 商品列表 2 品牌列表 3 活动页（web活动地址） 4 单品页
	 * ad_content_id
	 * ad_image
	 * sort_seq  广告顺序
	 * */
	
	//商品列表
	public static final String CONTENT_TYPE_PRODUCT_LIST = "1";
	//品牌列表
	public static final String CONTENT_TYPE_BRAND_LIST = "2";
	//活动页（web活动地址）
	public static final String CONTENT_TYPE_ACTIVITY = "3";
	//单品页 (跳转商品详情页)
	public static final String CONTENT_TYPE_SINGLE_PRODUCT = "4";
	
	
	public String ad_content_id; 
	/**
	 * content_type and sort_seq are strings; compare content_type with equals against the
	 * CONTENT_TYPE constants.
	 */
	public String content_type; 
	public String ad_image; 
	public String activity_url; 
	public String title; 
	public String sort_seq; 
}
