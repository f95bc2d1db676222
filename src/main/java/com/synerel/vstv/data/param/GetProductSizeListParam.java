/*
 * Carries a single long field, gid, which stays 0 until set.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetProductSizeListParam extends AppBaseParam  {
	public long gid; 
}
