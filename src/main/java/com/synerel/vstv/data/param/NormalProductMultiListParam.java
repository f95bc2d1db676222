/*
 * Multi-list request with plist and blist strings; limit defaults to 15 and brand_limit to 9.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class NormalProductMultiListParam extends AppBaseParam {
	public int limit = 15;
	public int brand_limit = 9;
	public String plist;
	public String blist;
}
