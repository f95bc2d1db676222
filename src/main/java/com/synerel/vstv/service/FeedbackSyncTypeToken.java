/*
 * Subclassing Gson's TypeToken keeps the generic type SyncResponse<AdviceFeedBackResponse> at
 * runtime, so feedback sync replies can be parsed into it.
 */
package com.synerel.vstv.service;

import com.synerel.vstv.data.model.SyncResponse;
import com.synerel.vstv.data.response.AdviceFeedBackResponse;

class FeedbackSyncTypeToken extends
		com.google.gson.reflect.TypeToken<SyncResponse<AdviceFeedBackResponse>> {
	final SyncResponseCallback owner;

	FeedbackSyncTypeToken(SyncResponseCallback owner) {
		this.owner = owner;
	}
}
