/*
 * Version update request fields. The constructor sets service to Version.index and leaves version
 * and marketplace null.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class UpdateParam extends AppBaseParam {
	public String service;
	public String version;
	public String marketplace;
	
	public UpdateParam() {
		super();
		service = "Version.index";
	}
}
