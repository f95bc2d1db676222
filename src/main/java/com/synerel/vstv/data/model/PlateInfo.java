/*
 * Serializable recommendation slot in a channel, holding its items in list. type is meant to take
 * the PLATE_TYPE constants (1 for products, 2 for brands), and create_type the PLATE_CREATE_TYPE
 * constants 0 and 2.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class PlateInfo implements Serializable {
	
	public static final int	PLATE_TYPE_PRODUCT				= 1;	// 商品坑位
	
	public static final int	PLATE_TYPE_BRAND						= 2;	// 品牌坑位
	
	public static final int	PLATE_CREATE_TYPE_SPECIAL	= 0;	// 仅在现有的轮播图中显示
																																
	public static final int	PLATE_CREATE_TYPE_ALL				= 2;	// 在所有轮播图中显示
																																
	/**
	 * 推荐位id
	 */
	public int	plate_id;
	/**
	 * 推荐位的名称
	 */
	public String	plate_name;
	
	/**
	 * 推荐位的名称, 一般显示在切换左上角大标题位置
	 */
	public String	title;
																					
	public PlateItemInfo[]	list;										// 推荐位里面的项目组
																					
	/**
	 * 推荐位的创建类型，是普通轮播图还是手机专享 select 此字段是手机端为了判断是不是手机专享的推荐位,有三度轮播图使用 0为普通轮播图 1为手机专享不再显示
	 */
	public int	create_type;
	
	/**
	 * 推荐位所在的渠道id
	 */
	public int	channel_id;
	
	public int	type;
	
	public int	poster;
	
	public int	rank;
	
	public int	total;
	
	/**
	 * 仅用于推荐位记录为第一次出现内容还是刷新的第二种内容
	 */
	public boolean	isShow;
	
	/**
	 * Gson uses this no-argument constructor, so a plate whose JSON lacks a type key stays
	 * PLATE_TYPE_PRODUCT, and isShow always starts false.
	 */
	public PlateInfo() {
		type = PLATE_TYPE_PRODUCT;
		isShow = false;
	}
}
