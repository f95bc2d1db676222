/*
 * Opens the search product list for the hot word bound to a search-page button when that button is
 * clicked.
 */
package com.synerel.vstv.ui.main;

import android.view.View;

import com.synerel.vstv.data.model.HotWord;
import com.synerel.vstv.ui.product.NormalProductListActivity;

class HotWordClickListener implements View.OnClickListener {

    final SearchActivity activity;
    final HotWord word;

    HotWordClickListener(SearchActivity activity, HotWord word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // The hot word is passed as both the first and the second text argument, and 121 is passed
        // through unchanged as the last argument.
        NormalProductListActivity.startSearchList(activity.activityContext, word.words,
                word.words, null, 121);
    }

}
