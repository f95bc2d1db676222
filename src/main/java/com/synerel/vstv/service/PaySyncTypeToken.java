/*
 * Subclassing Gson's TypeToken keeps SyncResponse<PayResponse> at runtime, so payment sync replies
 * can be parsed into it.
 */
package com.synerel.vstv.service;

import com.synerel.vstv.data.model.SyncResponse;
import com.synerel.vstv.data.response.PayResponse;

class PaySyncTypeToken extends
		com.google.gson.reflect.TypeToken<SyncResponse<PayResponse>> {
	final SyncResponseCallback owner;

	PaySyncTypeToken(SyncResponseCallback owner) {
		this.owner = owner;
	}
}
