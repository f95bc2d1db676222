package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetNormalProductDetail extends AppBaseParam {
	public String goods_id;
	/**
	 * adid has a non-zero preset that stays unless it is overwritten.
	 */
	public int adid = -123456532;
}
