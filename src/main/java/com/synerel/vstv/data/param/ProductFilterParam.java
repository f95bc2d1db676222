/*
 * Standalone product filter fields that do not extend BaseProductFilterParam, so this class has no
 * sort and repeats size_name, brand_store_sn and cat_id3; adid starts at ApiConfig.NOT_SET instead
 * of the int default.
 */
package com.synerel.vstv.data.param;

import com.synerel.sdk.api.ApiConfig;
import com.synerel.vstv.data.common.AppBaseParam;

public class ProductFilterParam extends AppBaseParam{
	public String keyword;
	public String type;
	public String plate_id;
	public String brand_id;
	public int adid = ApiConfig.NOT_SET;
	public String size_name;
	public String m_cat_id3;
	public String m_cat_id1;
	public String brand_store_sn;
	public String cat_id3;
	
}
