/*
 * A Gson TypeToken subclass that keeps SyncResponse<String> at runtime for parsing order sync
 * replies.
 */
package com.synerel.vstv.service;

import com.synerel.vstv.data.model.SyncResponse;

class OrderSyncTypeToken extends com.google.gson.reflect.TypeToken<SyncResponse<String>> {
	final SyncResponseCallback owner;

	OrderSyncTypeToken(SyncResponseCallback owner) {
		this.owner = owner;
	}
}
