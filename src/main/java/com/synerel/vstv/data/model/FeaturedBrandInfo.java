/*
 * Serializable featured-brand record whose fields are all text: ids, store sn and name, brand
 * name, image and discount.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class FeaturedBrandInfo implements Serializable{
	
	public String brand_id;
	public String brand_store_sn;
	public String brand_store_name;	
	public String brand_name;
	public String image;	
	public String brand_agio;
}
