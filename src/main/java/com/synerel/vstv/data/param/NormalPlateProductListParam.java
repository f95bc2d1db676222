package com.synerel.vstv.data.param;

import com.synerel.sdk.api.ApiConfig;

public class NormalPlateProductListParam extends BaseProductFilterParam {
	/**
	 * plate_id and adid start NOT_SET, so each is sent only once set, while the page fields stay 0.
	 */
	public int plate_id = ApiConfig.NOT_SET;
	public int adid = ApiConfig.NOT_SET;
	public int page_size;
	public int page;
}
