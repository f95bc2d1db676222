/*
 * Carries a single string field, q, on top of the base fields.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class SearchRecommandParam extends AppBaseParam {
	public String q;
}
