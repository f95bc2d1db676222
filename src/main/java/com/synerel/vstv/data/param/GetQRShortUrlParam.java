/*
 * Carries a single url string field for a QR short-URL request.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetQRShortUrlParam extends AppBaseParam {
	public String url;
}
