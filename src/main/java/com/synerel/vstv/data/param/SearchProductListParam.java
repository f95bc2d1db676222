/*
 * Adds paging ints, keyword and type to the shared product filter fields.
 */
package com.synerel.vstv.data.param;

public class SearchProductListParam extends BaseProductFilterParam {
	public int page;
	public int page_size;
	public String keyword;
	public String type;
}
