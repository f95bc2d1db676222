package com.synerel.vstv.data.param;

import com.synerel.sdk.api.ApiConfig;
import com.synerel.vstv.data.common.AppBaseParam;

public class GetNormalProductDetail extends AppBaseParam {
	public String goods_id;
	/**
	 * adid is NOT_SET, so it is sent only once it is set.
	 */
	public int adid = ApiConfig.NOT_SET;
}
