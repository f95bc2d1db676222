/*
 * Adds ad id, brand id and paging ints, all starting at 0, to the shared product filters.
 */
package com.synerel.vstv.data.param;

public class FeaturedAdProductListParam extends BaseProductFilterParam {
	public int adid;
	public int page_size;
	public int brandId;
	public int page;
}
