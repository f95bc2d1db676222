/*
 * Direct payment fields. The constructor presets source to vstv_android and payType to the string
 * 72, and leaves addressId null until set.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class PayDirectParam extends AppBaseParam {
	public String payType; 
	public String addressId; 
	public String source;
	
	public PayDirectParam() {
		super();
		source = "vstv_android";
		payType = "72";
	}
}
