package com.synerel.vstv.data.param;

public class NormalPlateProductListParam extends BaseProductFilterParam {
	/**
	 * plate_id and adid start at a non-zero preset, while the page fields stay 0.
	 */
	public int plate_id = -123456532;
	public int adid = -123456532;
	public int page_size;
	public int page;
}
