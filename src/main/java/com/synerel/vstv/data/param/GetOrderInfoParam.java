/*
 * Carries one order number, ordersn, as the only added field.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetOrderInfoParam extends AppBaseParam {
	public String ordersn;

}
