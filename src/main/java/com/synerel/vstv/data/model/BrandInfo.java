/*
 * Serializable brand record with its ids, name, logo and images, category id, sale window strings,
 * discount text and warehouse.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class BrandInfo implements Serializable {
	
	public int		id;
	public String	brand_name;
	public String	logo;
	public String	cat_id;
	public String	bg_image;
	public int		brand_type;
	public String	sell_time_from;
	public String	sell_time_to;
	public int		vip_brand_id;
	public String	agio;
	public String	warehouse;
	public String	pms_activetips;		//海淘活动
	
	public String	mobile_image_one;
	
}
