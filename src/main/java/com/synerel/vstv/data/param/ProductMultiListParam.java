/*
 * Service defaults to Plate.getListByPlateId; reqStr carries the request string.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class ProductMultiListParam extends AppBaseParam {
	public String service = "Plate.getListByPlateId";
	
	public String reqStr;
}
