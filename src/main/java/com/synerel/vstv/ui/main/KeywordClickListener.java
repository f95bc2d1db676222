/*
 * Click handler for on-screen key buttons. It appends the clicked view's text to the activity's
 * current keyword and sets the result as the new keyword, so the view must be a TextView.
 */
package com.synerel.vstv.ui.main;

import android.view.View;
import android.widget.TextView;

import com.synerel.vstv.utils.Logger;

class KeywordClickListener implements View.OnClickListener {
    final SearchActivity activity;

    KeywordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String key = ((TextView) v).getText().toString();
        Logger.debug("press " + key);
        activity.setKeyword(activity.keyword + key);
    }
}
