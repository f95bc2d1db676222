/*
 * Carries service, which defaults to PageDef.index, and pagedef, which defaults to A.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class ChannelListParam extends AppBaseParam{
	public String service = "PageDef.index";
	public String pagedef = "A";
}
