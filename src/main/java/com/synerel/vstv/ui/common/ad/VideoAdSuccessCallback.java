/*
 * Saves the captured raw JSON as a video ad only when the download succeeds. On failure, ad_type
 * stays "AD_TYPE_UNKNOW", so checkAdValidity rejects the cache.
 */
package com.synerel.vstv.ui.common.ad;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils.APICallback;

final class VideoAdSuccessCallback implements APICallback {
	final Object data;

	VideoAdSuccessCallback(Object data) {
		this.data = data;
	}

	@Override
	public void onFailed(ParamEntry entry) {
		// do nothing
	}

	@Override
	public void onSuccess(Object path) {
		AdManager.saveAdData("AD_TYPE_VIDEO", data);
	}
}
