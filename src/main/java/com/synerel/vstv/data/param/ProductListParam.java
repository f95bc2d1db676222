/*
 * Brand product list request: service defaults to Brand.getProductListByBrandId, plus brand_id.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class ProductListParam extends AppBaseParam {
	public String service = "Brand.getProductListByBrandId";
	
	public int brand_id;

}
