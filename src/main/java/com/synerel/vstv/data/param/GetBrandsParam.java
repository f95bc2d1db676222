/*
 * Brand query fields. The constructor fills t, province, p and v with fixed defaults and leaves
 * tsift and cid at 0.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetBrandsParam extends AppBaseParam {
	public String t;
	public String province;
	public int tsift;
	public int cid;
	public int p;
	public String v;
	
	public GetBrandsParam(){
		t = "channel";
		province = "上海";
		p = 1;
		v = "YOUR_BRANDS_API_KEY";
	}
}
