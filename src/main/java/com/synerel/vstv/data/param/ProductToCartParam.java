package com.synerel.vstv.data.param;

import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.common.AppBaseParam;

public class ProductToCartParam extends AppBaseParam{
	public int sizeId = -123456532;
	public int skuNum =  -123456532;
	public int sizeNum =  -123456532;
	public String token;
	public String source;
	
	/**
	 * token is copied from AppConfig.userToken at construction, and the three counts start
	 * non-zero.
	 */
	public ProductToCartParam() {
		super();
		source = "vstv";
		token = AppConfig.userToken;
	}
}
