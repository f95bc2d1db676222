/*
 * Click handler for one feedback option. The last entry in feedBackTypes opens a free-form "other"
 * path: it posts an OTHER event at once without a request. Every other entry copies its key and
 * text into the shared feedBackInfo and submits it, and FeedbackCallback reports the result.
 */
package com.synerel.vstv.ui.user.adapter;

import android.view.View;

import com.synerel.vstv.data.DataService;
import com.synerel.vstv.data.Event;
import com.synerel.vstv.view.LoadingDialogHelper;

import de.greenrobot.event.EventBus;

class FeedbackClickListener implements View.OnClickListener {
    final UserFeedBackAdapter adapter;
    final int position;

    FeedbackClickListener(UserFeedBackAdapter userFeedBackAdapter, int i) {
        adapter = userFeedBackAdapter;
        position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        LoadingDialogHelper.show2(adapter.context);
        // With 4 types, position 3 takes this branch and positions 0 to 2 are submitted. Inside
        // this branch the ternary always gives OTHER.
        if (position == adapter.feedBackTypes.length - 1) {
            // No request is made on this path, so the dialog shown above is closed straight away.
            LoadingDialogHelper.dismiss2();
            adapter.feedBackEvent.type = position == adapter.feedBackTypes.length - 1 ? Event.UserFeedBack.feedbackType.OTHER : Event.UserFeedBack.feedbackType.NORMAL;
            EventBus.getDefault().post(adapter.feedBackEvent);
            return;
        }
        adapter.feedBackInfo.content = adapter.feedBackTypes[position].typeValue;
        adapter.feedBackInfo.type = adapter.feedBackTypes[position].typeKey;
        DataService.addUserFeedBack(adapter.context, adapter.feedBackInfo, new FeedbackCallback(this));
    }
}
