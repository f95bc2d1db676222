/*
 * Adds category, brand and paging fields to the shared product filter fields.
 */
package com.synerel.vstv.data.param;

public class CategoryProductListParam extends BaseProductFilterParam {
	public String m_cat_id3;
	public String m_cat_id1;
	public String brand_id;
	public int page_size;
	public int page;

}
