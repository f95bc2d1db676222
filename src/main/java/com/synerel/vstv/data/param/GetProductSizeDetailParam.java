/*
 * Carries a single string field, mid, on top of the base fields.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetProductSizeDetailParam extends AppBaseParam {
	public String mid;
}
