/*
 * Filters the raw startup-ad JSON from DataService. A non-empty list that differs from the cache
 * clears the old files and goes to handleAdData, and an empty or non-200 list clears the cache. An
 * unchanged list is left alone without calling the wrapped callback, while failures pass straight
 * through.
 */
package com.synerel.vstv.ui.common.ad;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils.APICallback;
import com.synerel.vstv.data.model.AdInfo;

final class StartUpAdCallback implements APICallback {
	final APICallback callback;

	StartUpAdCallback(APICallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data) {
		if(data != null) {
			String adData = (String) data;
			AdInfo[] ads = AdManager.parseAds(adData);
			if(ads != null && ads.length != 0) {
				boolean changed = AdManager.isAdDataChanged(adData);
				if(changed) {
					AdManager.clearAdCache();
					AdManager.handleAdData(adData, callback);
				}
			} else {
				AdManager.clearAdCache();
			}
		}
	}

	@Override
	public void onFailed(ParamEntry entry) {
		if(callback != null) {
			callback.onFailed(entry);
		}
	}
}
