/*
 * Order list query fields, mostly strings including the paging values; payStatus is a boxed
 * Integer, so it stays null until set.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetOrderListInfoParam extends AppBaseParam {
	public String orderTypeList, payType ,queryRange, statusNotIn, statusList, ordersnList;
	public String page, pageSize;
	public String userToken;
	public Integer payStatus;
	public String date;
}
