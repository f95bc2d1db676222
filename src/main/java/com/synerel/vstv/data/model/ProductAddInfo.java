/*
 * Serializable product add-on used as PlateItemInfo.goodInfo: sold-out flag, goods id, discount,
 * vip price text and brand id.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class ProductAddInfo implements Serializable {
	
	public boolean	saleOut;
	public String	gid;
	public String	agio;
	public String	vipshopPrice;
	public String	brandId;
	
}
