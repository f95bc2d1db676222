/*
 * Carries a single string field, vid, on top of the base fields.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetRealVideoUrlParam extends AppBaseParam {
	public String vid;
}
