/*
 * Product detail request: service defaults to Product.getProductDetailById, plus product_id.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetProductDetailParam extends AppBaseParam{
	public String service = "Product.getProductDetailById";
	public String product_id;
}
