/*
 * Carries a single int field, id, which stays 0 until assigned.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetVideoLinkedParam extends AppBaseParam {
	public int id;
}
