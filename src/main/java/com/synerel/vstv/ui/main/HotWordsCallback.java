/*
 * Passes hot-word suggestions from the API to SearchActivity.showHotWords. A failed request calls
 * the same method with null, so the activity handles both outcomes in one place.
 */
package com.synerel.vstv.ui.main;

import com.synerel.sdk.api.ParamEntry;
import com.synerel.vstv.data.common.APIUtils;
import com.synerel.vstv.data.model.HotWord;

class HotWordsCallback implements APIUtils.APICallback {
    final SearchActivity activity;

    HotWordsCallback(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        HotWord[] words = (HotWord[]) t;
        activity.showHotWords(words);
    }

    @Override
    public void onFailed(ParamEntry entry) {
        activity.showHotWords((HotWord[])null);
    }
}
