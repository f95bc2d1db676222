/*
 * Adds plate, brand and paging ints, all defaulting to 0, to the shared product filters.
 */
package com.synerel.vstv.data.param;

public class NormalProductListParam extends BaseProductFilterParam {

	public int plate_id;
	public int brand_id;
	public int page_size;
	public int page;
}
