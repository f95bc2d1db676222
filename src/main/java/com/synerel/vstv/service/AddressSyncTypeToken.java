/*
 * Subclassing Gson's TypeToken keeps the generic type SyncResponse<AddressInfo[]> at runtime, so
 * address sync replies can be parsed into it.
 */
package com.synerel.vstv.service;

import com.synerel.vstv.data.model.AddressInfo;
import com.synerel.vstv.data.model.SyncResponse;

class AddressSyncTypeToken extends
		com.google.gson.reflect.TypeToken<SyncResponse<AddressInfo[]>> {
	final SyncResponseCallback owner;

	AddressSyncTypeToken(SyncResponseCallback owner) {
		this.owner = owner;
	}
}
