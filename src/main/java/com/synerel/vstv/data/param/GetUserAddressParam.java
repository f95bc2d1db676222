/*
 * User address request fields: user id, address id and user token, all strings.
 */
package com.synerel.vstv.data.param;

import com.synerel.vstv.data.common.AppBaseParam;

public class GetUserAddressParam extends AppBaseParam {
	public String userId;
	public String addressId;
	public String userToken;
}
