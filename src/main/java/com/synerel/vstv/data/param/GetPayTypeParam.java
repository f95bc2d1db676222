/*
 * Payment type request fields. The constructor fixes the app id, name and version, and reads
 * marsCid from AppConfig.getDeviceToken() once, at construction.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.common.AppBaseParam;

public class GetPayTypeParam extends AppBaseParam {
	public String appId;
	public String appName; 
	public String appVersion; 
	public String marsCid;
	public String orderSn;

	public GetPayTypeParam() { 
		super();
		appId = "t";
		appName = "vstv_android";
		appVersion = "1.0.0"; 
		marsCid = AppConfig.getDeviceToken();
	}
}
