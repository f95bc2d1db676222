/*
 * Subclassing Gson's TypeToken keeps SyncResponse<UserLoginResponse> at runtime, so replies on the
 * login ("L1") sync channel can be parsed into it.
 */
package com.synerel.vstv.service;

import com.synerel.vstv.data.model.SyncResponse;
import com.synerel.vstv.data.response.UserLoginResponse;

class LoginSyncTypeToken extends
		com.google.gson.reflect.TypeToken<SyncResponse<UserLoginResponse>> {
	final SyncResponseCallback owner;

	LoginSyncTypeToken(SyncResponseCallback owner) {
		this.owner = owner;
	}
}
