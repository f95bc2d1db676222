/*
 * Login fields: a string tip, a long _s and a string k.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class UserLoginParam extends AppBaseParam {
	public String tip;
	public long _s;
	public String k;


}
