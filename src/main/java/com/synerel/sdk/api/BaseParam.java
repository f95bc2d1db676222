/*
 * Common request fields, each default read from shared config at the moment an instance is built.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.util.SdkConfig;

/**
 * 一些通用参数
 */

public class BaseParam {
	public String  apiKey = ApiConfig.apiKey;
	//服务器时间
	public long    timestamp = ApiConfig.getServerTime()/1000;
	public String marsCid = SdkConfig.marsCid;
	public String userToken;
}
