/*
 * Serializable recommendation banner: Gson's @SerializedName keys ad_title, desc and ad_bg_image
 * fill the title, description and background-image fields.
 */
package com.synerel.vstv.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeaturedRecommendInfo implements Serializable{
	
	@SerializedName("ad_title")
	public String adTitle;
	@SerializedName("desc")
	public String adDes;
	@SerializedName("ad_bg_image")
	public String adBackgroundImageUrl;
}
