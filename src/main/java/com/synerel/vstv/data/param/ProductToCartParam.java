package com.synerel.vstv.data.param;

import com.synerel.sdk.api.ApiConfig;
import com.synerel.vstv.common.AppConfig;
import com.synerel.vstv.data.common.AppBaseParam;

public class ProductToCartParam extends AppBaseParam{
	public int sizeId = ApiConfig.NOT_SET;
	public int skuNum = ApiConfig.NOT_SET;
	public int sizeNum = ApiConfig.NOT_SET;
	public String token;
	public String source;
	
	/**
	 * token is copied from AppConfig.userToken at construction, and the three counts start
	 * NOT_SET.
	 */
	public ProductToCartParam() {
		super();
		source = "vstv";
		token = AppConfig.userToken;
	}
}
