/*
 * Shared filter fields that the product list parameter classes inherit, with sort chosen from a
 * numeric code.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class BaseProductFilterParam extends AppBaseParam {
	public String sort;
	public String size_name;
	public String brand_store_sn;
	public String cat_id3;
	
	/**
	 * Code 1 sorts ascending and 2 descending by merchandise_vipshop_price; any other code, such
	 * as 0, clears sort to null.
	 */
	public void setSort(int newSort) {
		if (newSort == 1) {
			sort = "merchandise_vipshop_price asc";
		} else if (newSort == 2) {
			sort = "merchandise_vipshop_price desc";
		} else {
			sort = null;
		}
	}
}
