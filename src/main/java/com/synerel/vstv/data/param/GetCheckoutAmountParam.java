/*
 * Checkout amount fields: callers set the area id, and the constructor fixes source to
 * vstv_android.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetCheckoutAmountParam extends AppBaseParam {
	public String areaId;
	public String source;

	public GetCheckoutAmountParam() {
		super();
		source = "vstv_android";
	}
}
