/*
 * Carries a pay id, a pay type and an order number, all strings, with no defaults.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class UpdatePayTypeParam extends AppBaseParam {
	public String payId; 
	public String payType; 
	public String orderSn;
	
}
