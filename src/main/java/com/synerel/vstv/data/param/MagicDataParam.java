/*
 * Carries one int, channelId, which stays 0 until a caller sets it.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class MagicDataParam extends AppBaseParam {

	public int channelId;

}
