/*
 * Hands the recommendation array to SearchActivity.showRecommend on success.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.RecommendItem;

class RecommendCallback implements APIUtils.APICallback {

    final SearchActivity activity;

    RecommendCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.showRecommend((RecommendItem[]) data);
    }

    /**
     * A failed request leaves the search page as it is, with no error shown.
     */
    @Override
    public void onFailed(ParamEntry error) {
        //ignore
    }
}
