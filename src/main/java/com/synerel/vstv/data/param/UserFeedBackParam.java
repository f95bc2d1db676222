/*
 * Feedback request fields copied from a UserFeedBackInfo: the user name and message, contact
 * mobile, an int type code, and TV and phone device details.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;
import com.synerel.vstv.data.model.UserFeedBackInfo;

public class UserFeedBackParam extends AppBaseParam{
	public String userName;
	public String content;
	public String mobile;
	public int type;
	public String tvBrand;
	public String tvDeviceModel;
	public String tvOsVersion;
	public String tvAndroidVersion;
	public String phoneBrand;
	public String phoneDeviceModel;
	public String phoneOsVersion;
	
	/**
	 * Copies all eleven fields by name from info; type is the only int. There is no no-argument
	 * constructor, and a null info throws NullPointerException before any field is set.
	 */
	public UserFeedBackParam(UserFeedBackInfo info) {
		super();
		this.userName = info.userName;
		this.content = info.content;
		this.mobile = info.mobile;
		this.type = info.type;
		this.tvBrand = info.tvBrand;
		this.tvDeviceModel = info.tvDeviceModel;
		this.tvOsVersion = info.tvOsVersion;
		this.tvAndroidVersion = info.tvAndroidVersion;
		this.phoneBrand = info.phoneBrand;
		this.phoneDeviceModel = info.phoneDeviceModel;
		this.phoneOsVersion = info.phoneOsVersion;
	}
}
