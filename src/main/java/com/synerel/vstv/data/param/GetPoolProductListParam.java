/*
 * Pool product list fields, with paging and price bounds held as strings; the constructor sets
 * is_pool to 1 instead of the int default 0.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetPoolProductListParam extends AppBaseParam {
	public int is_pool;
	public String page;
	public String page_size;
	public String min_price;
	public String max_price;
	
	public GetPoolProductListParam(){
		super();
		
		is_pool = 1;
	}
}
