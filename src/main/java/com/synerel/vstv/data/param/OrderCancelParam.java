/*
 * Order cancel fields. The constructor presets reasonChoice to 5, so a cancel carries that value
 * unless a caller changes it.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class OrderCancelParam extends AppBaseParam {
	/**
	 * 取消订单的原因
	 */
	public int reasonChoice;
	public String ordersn;
	
	public OrderCancelParam() {
		super();
		reasonChoice = 5;
	}

}
