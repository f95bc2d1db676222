/*
 * Turns a search API response into the activity's search state. Each callback is tied to the
 * keyword its request was issued for.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.response.SearchRecommandResponseItem;

class SearchResultCallback implements APIUtils.APICallback {
	final SearchActivity activity;
	final String keyword;

	SearchResultCallback(SearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onSuccess(Object t) {
		// Responses for an older keyword, or those arriving while the activity is finishing, are
		// dropped so that only the latest search updates the screen.
		if (activity.isFinishing() || !keyword.equals(activity.keyword)) {
			return;
		}

		SearchRecommandResponseItem results[] = (SearchRecommandResponseItem[]) t;
		// A null or empty array selects RESULT_EMPTY. The results are passed to showSearchResults
		// either way, including when they are null.
		if (t != null && results.length != 0) {
			activity.setSearchState(SearchActivity.SearchState.RESULT_DISPLAY);
		} else {
			activity.setSearchState(SearchActivity.SearchState.RESULT_EMPTY);
		}
		activity.showSearchResults(results);
	}

	@Override
	public void onFailed(ParamEntry entry) {
		if (activity.isFinishing() || !keyword.equals(activity.keyword)) {
			return;
		}
		// Error code -101 selects the network error state; every other failure is shown as an
		// empty result.
		if (entry.getCode() == -101) {
			activity.setSearchState(SearchActivity.SearchState.NETWORK_ERROR);
		} else {
			activity.setSearchState(SearchActivity.SearchState.RESULT_EMPTY);
		}
	}
}
